/*
 * Builds a RegisterCloudAccountRsp from a streamed XML reply through SAX callbacks. startElement
 * records the name of the element just opened, and for a result element it copies that element's
 * resultCode attribute. characters stores non-blank text as the user ID or version, depending on
 * that recorded name. endElement clears the name, and getResult hands back the object that was
 * filled.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import org.xml.sax.Attributes;

public class RegisterCloudAccountRspHandler extends XmlResponseHandler {

    private static String TAG = "RegisterCloudAccountRspHandler";
    private String mLocalName;
    private RegisterCloudAccountRsp registerCloudAccountRsp = new RegisterCloudAccountRsp();
    
    public void characters(char[] ch, int start, int length) {
        String targetString = new String(ch, start, length);
        if (targetString == null || targetString.trim().length() == 0) {
            return;
        }
        // Text element names are matched case-insensitively here, while result in startElement is
        // matched case-sensitively.
        if ("userID".equalsIgnoreCase(mLocalName)) {
            registerCloudAccountRsp.setUserID(targetString);
        }
        if ("version".equalsIgnoreCase(mLocalName)) {
            registerCloudAccountRsp.setVersion(targetString);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        // "default" matches neither text element, so any text that arrives after a closing tag is
        // not stored.
        mLocalName = "default";
    }
    
    public Object getResult() {
        return this.registerCloudAccountRsp;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        Log.d(TAG, "startElement");
        this.mLocalName = localName;
        if("result".equals(mLocalName)) {
            registerCloudAccountRsp.setResultCode(attributes.getValue("resultCode"));
        }
    }

}
