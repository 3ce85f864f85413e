package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.StringListInfo;

import org.xml.sax.Attributes;

/**
 * SAX handler for a reply that carries one string (the download URL of downloadRequest):
 * result@resultCode goes to errcode, the text of the String element to the token.
 */
public class StringXmlHandler extends BaseXmlHandler {

    private StringListInfo info = new StringListInfo();

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        if ("result".equals(localName)) {
            info.errcode = attributes.getValue("resultCode");
        }
        reset();
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        if ("String".equals(localName)) {
            info.setToken(currentValue.trim());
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
