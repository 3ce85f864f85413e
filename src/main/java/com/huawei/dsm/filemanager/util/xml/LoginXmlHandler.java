/*
 * Fills one RcsLoginResponseInfo from the login reply. startElement clears the collected text so
 * that each field gets only the text of its own element, and endElement stores the trimmed text by
 * element name.
 */
package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.account.login.RcsLoginResponseInfo;
import com.huawei.dsm.filemanager.util.model.BaseInfo;

import org.xml.sax.Attributes;

/**
 * SAX handler of the web disk login reply: returnCode, desc, loginid, token and expiretime.
 */
public class LoginXmlHandler extends BaseXmlHandler {

    private RcsLoginResponseInfo info = new RcsLoginResponseInfo();

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attrs) {
        reset();
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        String value = currentValue.trim();
        // Matching is on localName, so the parser must be namespace-aware; with a parser that
        // leaves localName empty, no field would be set.
        if ("returnCode".equals(localName)) {
            // returnCode and expiretime are parsed as integers, so empty or non-numeric text
            // throws NumberFormatException out of the parse.
            info.returnCode = Integer.valueOf(value);
        } else if ("desc".equals(localName)) {
            info.desc = value;
        } else if ("loginid".equals(localName)) {
            info.loginid = value;
        } else if ("token".equals(localName)) {
            info.token = value;
        } else if ("expiretime".equals(localName)) {
            info.expiretime = Integer.parseInt(value);
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {
        return info;
    }

    @Override
    public String getRequestWhat() {
        return null;
    }
}
