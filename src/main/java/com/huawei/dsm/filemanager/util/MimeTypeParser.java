/*
 * Reads extension-to-MIME-type pairs from an XML resource into a new MimeTypeMap.
 * parse(XmlResourceParser) stores the parser and runs the event loop, which calls readTypeEntry
 * for every type start tag. The no-argument parse uses that stored parser, so it needs the other
 * overload to have set it first.
 */
package com.huawei.dsm.filemanager.util;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser {
    private XmlPullParser parser;
    private MimeTypeMap mimeTypes;

    private void readTypeEntry() {
        // Attributes are looked up by name in no namespace; a missing attribute yields null.
        String extension = parser.getAttributeValue(null, "extension");
        String mimeType = parser.getAttributeValue(null, "mimetype");
        mimeTypes.addMapping(extension, mimeType);
    }

    public MimeTypeMap parse() throws IOException, XmlPullParserException {
        // Every parse starts a fresh map, so repeated calls do not merge entries.
        mimeTypes = new MimeTypeMap();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if (!name.equals("MimeTypes") && name.equals("type")) {
                    readTypeEntry();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                name.equals("MimeTypes");
            }

            eventType = parser.next();
        }

        return mimeTypes;
    }

    public MimeTypeMap parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        this.parser = parser;
        return parse();
    }

}
