/*
 * Turns request parameters into XML strings with an XmlPullParser serializer. Each method writes
 * an XML declaration, a root element named by the caller and one child element per parameter.
 * buildXml writes a flat list of name/value pairs through a factory and serializer held in static
 * fields and created on first use. The other two builders make a fresh serializer per call and
 * take values from a map in the order given by a list of tag names, nesting lists of pairs under a
 * length attribute, and buildXmlWithShareRights also appends a shareRightList block and a fixed
 * needNote element. All public methods are synchronized on the class, so the shared serializer is
 * never driven by two calls at once, and any caught exception is printed and the text written so
 * far is returned.
 */
package com.huawei.dsm.filemanager.util;

import android.text.TextUtils;

import com.huawei.dsm.filemanager.util.model.FriendInfo;
import com.huawei.dsm.filemanager.util.model.NameValuePair;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class RequestBuilder {
    /**
     * Set lazily by getFactory and getSerializer and kept for the life of the class; only buildXml
     * uses them.
     */
    private static XmlPullParserFactory factory;
    private static XmlSerializer serializer;

    public static synchronized String buildXml(String rootName, ArrayList<NameValuePair> params) {
        StringWriter s;
        // Each call gets a new writer, and setOutput below points the reused serializer at it, so
        // each call's text lands in its own writer.
        s = new StringWriter();
        try {
            XmlPullParserFactory factory;
            XmlSerializer serializer;
            factory = getFactory();
            serializer = getSerializer(factory);
            serializer.setOutput(s);
            // Writes the XML declaration with encoding utf-8 and standalone set to yes.
            serializer.startDocument("utf-8", Boolean.valueOf(true));
            serializer.startTag(null, rootName);
            Iterator pairIterator = params.iterator();
            while (pairIterator.hasNext()) {
                NameValuePair pair = (NameValuePair) pairIterator.next();
                // A null or empty value gives an element with no text rather than a skipped pair.
                if (TextUtils.isEmpty(pair.value)) {
                    serializer.startTag(null, pair.name);
                    serializer.endTag(null, pair.name);
                } else {
                    serializer.startTag(null, pair.name);
                    serializer.text(pair.value);
                    serializer.endTag(null, pair.name);
                }
            }
            serializer.endTag(null, rootName);
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // If an exception stopped serialization, this returns the partial document written before
        // it.
        return s.toString();
    }

    public static synchronized String buildXmlWithMap(String rootName, HashMap<String, Object> map, ArrayList<String> tagName) {
        StringWriter s;
        int paramCount;
        s = new StringWriter();
        try {
            // Unlike buildXml, this builds a new serializer per call. A factory failure lands in
            // the XmlPullParserException handler and the result is an empty string.
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(s);
            serializer.startDocument("utf-8", Boolean.valueOf(true));
            serializer.startTag(null, rootName);
            Iterator keyIterator = tagName.iterator();
            // Elements follow tagName order, not map order. Keys missing from tagName are never
            // written, and keys whose map value is null are skipped.
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Object values = map.get(key);
                if (values != null) {
                    if (values instanceof String) {
                        serializer.startTag(null, key);
                        serializer.text((String)values);
                        serializer.endTag(null, key);
                    } else {
                        // Any value that is not a String is treated as a list of NameValuePair;
                        // another type would throw ClassCastException, which none of the handlers
                        // catch.
                        ArrayList<NameValuePair> pairs = (ArrayList) values;
                        serializer.startTag(null, key);
                        // The length attribute counts only pairs with a non-empty value
                        paramCount = 0;
                        Iterator countIterator = pairs.iterator();
                        while (countIterator.hasNext()) {
                            if (!TextUtils.isEmpty(((NameValuePair) countIterator.next()).value)) {
                                paramCount++;
                            }
                        }
                        serializer.attribute(null, "length", String.valueOf(paramCount));
                        // Unlike the count above, every pair is written, with a null value as
                        // empty text. Pairs a="x", b="" and c=null give length="1" but three child
                        // elements.
                        Iterator pairIterator = pairs.iterator();
                        while (pairIterator.hasNext()) {
                            NameValuePair pair = (NameValuePair)pairIterator.next();
                            serializer.startTag(null, pair.name);
                            serializer.text(pair.value == null ? "" : pair.value);
                            serializer.endTag(null, pair.name);
                        }
                        serializer.endTag(null, key);
                    }
                }
            }
            serializer.endTag(null, rootName);
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return s.toString();
    }

    public static synchronized String buildXmlWithShareRights(String rootName, HashMap<String, Object> map, ArrayList<String> tagName, ArrayList<FriendInfo> shareRights) {
        StringWriter s = new StringWriter();
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(s);
            serializer.startDocument("utf-8", Boolean.valueOf(true));
            serializer.startTag(null, rootName);
            Iterator keyIterator = tagName.iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Object values = map.get(key);
                if (values != null) {
                    if (values instanceof String) {
                        serializer.startTag(null, key);
                        serializer.text((String) values);
                        serializer.endTag(null, key);
                    } else {
                        ArrayList<NameValuePair> pairs = (ArrayList) values;
                        serializer.startTag(null, key);
                        // Here length is the full list size, so the same three pairs give
                        // length="3".
                        serializer.attribute(null, "length", String.valueOf(pairs.size()));
                        Iterator pairIterator = pairs.iterator();
                        while (pairIterator.hasNext()) {
                            NameValuePair pair = (NameValuePair) pairIterator.next();
                            serializer.startTag(null, pair.name);
                            serializer.text(pair.value == null ? "" : pair.value);
                            serializer.endTag(null, pair.name);
                        }
                        serializer.endTag(null, key);
                    }
                }
            }
            // A null list omits the block, while an empty list writes shareRightList with
            // length="0" and no children.
            if (shareRights != null) {
                serializer.startTag(null, "shareRightList");
                serializer.attribute(null, "length", String.valueOf(shareRights.size()));
                Iterator rightIterator = shareRights.iterator();
                while (rightIterator.hasNext()) {
                    FriendInfo info = (FriendInfo) rightIterator.next();
                    // Each friend becomes one shareRight holding its msisdn, canComment and
                    // canDownload fields in that order.
                    serializer.startTag(null, "shareRight");
                    serializer.startTag(null, "doneeMSISDN");
                    serializer.text(info.msisdn);
                    serializer.endTag(null, "doneeMSISDN");
                    serializer.startTag(null, "canComment");
                    serializer.text(info.canComment);
                    serializer.endTag(null, "canComment");
                    serializer.startTag(null, "canDownload");
                    serializer.text(info.canDownload);
                    serializer.endTag(null, "canDownload");
                    serializer.endTag(null, "shareRight");
                }
                serializer.endTag(null, "shareRightList");
            }
            // needNote is always written with text 0, after any share rights and last inside the
            // root.
            serializer.startTag(null, "needNote");
            serializer.text("0");
            serializer.endTag(null, "needNote");
            serializer.endTag(null, rootName);
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return s.toString();
    }

    /**
     * Creates the factory on first use; if newInstance fails the field stays null and the next
     * call tries again.
     */
    private static XmlPullParserFactory getFactory() {
        if (factory == null) {
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return factory;
    }

    // The serializer is created once and reused by buildXml
    private static XmlSerializer getSerializer(XmlPullParserFactory factory) {
        // Once the serializer exists, the factory argument is ignored on later calls.
        if (serializer == null) {
            try {
                serializer = factory.newSerializer();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return serializer;
    }
}
