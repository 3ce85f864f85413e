package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.AppInfo;
import com.huawei.dsm.filemanager.util.model.AppList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the application list file that ApkListStorage writes:
 * rss / apk (name, packageName). Each apk element becomes one AppInfo. Elements are matched on
 * qName, because the parser is not namespace-aware and leaves localName empty.
 */
public class AppSearchXmlHandler extends DefaultHandler {

    private final AppList appList = new AppList();
    private AppInfo current;
    private final StringBuilder currentValue = new StringBuilder();

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes) {
        if ("apk".equals(qName)) {
            current = new AppInfo();
        }
        currentValue.setLength(0);
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        currentValue.append(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String qName) {
        if (current != null) {
            if ("name".equals(qName)) {
                current.name = currentValue.toString();
            } else if ("packageName".equals(qName)) {
                current.packageName = currentValue.toString();
            } else if ("apk".equals(qName)) {
                appList.files.add(current);
                current = null;
            }
        }
        currentValue.setLength(0);
    }

    public AppList getInfo() {
        return appList;
    }
}
