package com.huawei.dsm.filemanager.util.xml;

/**
 * SAX handler for the list of the user's own shares (getShareToOther); the reply has the same
 * shape as the list of shares received.
 */
public class ShareFolderXmlHandler extends ShareToMeXmlHandler {
}
