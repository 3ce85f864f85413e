/*
 * Fills a ResetPwdByEMailRsp from a streamed XML reply through SAX callbacks. startElement records
 * the element name and, for result, copies its resultCode attribute. characters stores non-blank
 * text under version, userID or userEMail, according to that name. endElement only calls the
 * superclass, so the recorded name stays in place until the next element opens.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ResetPwdByEMailRspHandler extends XmlResponseHandler {

    private static String TAG = "ResetPwdByEMailRspHandler";
    private ResetPwdByEMailRsp rpemr = new ResetPwdByEMailRsp();
    private String mLocalName;

    @Override
    public void characters(char[] ch, int start, int length) {
        String str = new String(ch, start, length);
        if (str == null || str.trim().length() == 0) {
            return;
        }
        // Each branch returns once it matches, so a single chunk of text is stored in at most one
        // field.
        if ("version".equalsIgnoreCase(mLocalName)) {
            rpemr.setmVersion(str);
            return;
        }

        if ("userID".equalsIgnoreCase(mLocalName)) {
            rpemr.setmUserID(str);
            return;
        }

        if ("userEMail".equalsIgnoreCase(mLocalName)) {
            rpemr.setmUserEMail(str);
            return;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public Object getResult() {
        return rpemr;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        Log.d(TAG, "startElement");
        this.mLocalName = localName;
        // The match is case-sensitive here, while the text element checks in characters ignore
        // case.
        if ("result".equals(mLocalName)) {
            rpemr.setmResultCode(attributes.getValue("resultCode"));
        }
    }

}
