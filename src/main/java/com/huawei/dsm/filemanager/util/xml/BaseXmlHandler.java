package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.BaseInfo;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers: collects element text in currentValue until reset() clears it, and
 * hands the parsed result out through getInfo().
 */
public abstract class BaseXmlHandler extends DefaultHandler {

    protected String currentValue = "";

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        currentValue = currentValue + new String(ch, start, length);
    }

    public void reset() {
        currentValue = "";
    }

    public abstract BaseInfo getInfo();

    public abstract String getRequestWhat();
}
