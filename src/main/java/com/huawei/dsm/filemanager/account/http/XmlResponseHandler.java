package com.huawei.dsm.filemanager.account.http;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of an XML reply; getResult returns the object it built.
 */
public abstract class XmlResponseHandler extends DefaultHandler
{
    public abstract Object getResult();
}
