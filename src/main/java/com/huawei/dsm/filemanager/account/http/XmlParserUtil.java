/*
 * Runs a namespace-aware SAX parse of a stream into the given handler. parse2 is the same call
 * under another name.
 */
package com.huawei.dsm.filemanager.account.http;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parse of a stream into a handler. The handlers match on localName, which only a
 * namespace-aware parser fills.
 */
public class XmlParserUtil
{
    public static void parse(InputStream is, DefaultHandler handler)
            throws IOException, SAXException, ParserConfigurationException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // With both entity features switched off, the reader does not fetch or include external
        // entity content that the document names.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(handler);
        // Malformed input throws SAXException. The handler keeps whatever it had built up to that
        // point.
        reader.parse(new InputSource(is));
    }

    public static void parse2(InputStream is, DefaultHandler handler)
            throws IOException, SAXException, ParserConfigurationException
    {
        parse(is, handler);
    }
}
