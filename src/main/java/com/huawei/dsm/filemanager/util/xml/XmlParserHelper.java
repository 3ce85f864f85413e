/*
 * Runs a SAX parse of an in-memory XML response through a BaseXmlHandler and returns what that
 * handler built. The byte array is wrapped in a stream and the handler is installed as the content
 * handler. After a successful parse, getInfo supplies the result. Parser errors are logged and
 * rethrown unchanged, and the stream is closed in every case.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.util.model.BaseInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class XmlParserHelper {

    /**
     * Pass a fresh handler per call: the handlers keep their state across parses, e.g.
     * DiskListHandler reuses an existing catalogResult and would append to its old lists.
     */
    public static BaseInfo parse(final byte[] resultString,
            final BaseXmlHandler xmlHandler) throws IOException,
            ParserConfigurationException, SAXException {

        SAXParserFactory factory = null;
        XMLReader reader = null;
        InputStream input = null;

        factory = SAXParserFactory.newInstance();
        // handlers match on localName, which only a namespace-aware parser fills
        factory.setNamespaceAware(true);
        try {
            reader = factory.newSAXParser().getXMLReader();
            // external entities are never resolved
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(xmlHandler);

            input = new ByteArrayInputStream(resultString);
            // No encoding is set on the InputSource, so the parser detects it from the byte order
            // mark or the XML declaration.
            reader.parse(new InputSource(input));

        } catch (ParserConfigurationException e) {
            Log.e("XMLParserHelper", e.toString());
            throw e;
        } catch (SAXException e) {
            Log.e("XMLParserHelper", e.toString());
            throw e;
        } catch (IOException e) {
            Log.e("XMLParserHelper", e.toString());
            throw e;
        } finally {

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("XMLParserHelper", e.toString());
                }
            }
        }

        // Reached only after a completed parse; the value may be null for handlers that create
        // their result on a start tag that never appeared.
        return xmlHandler.getInfo();

    }
}
