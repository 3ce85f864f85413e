/*
 * Turns a share-list reply into one ListResult whose items mix CatalogInfo and OwnedShareContent
 * objects. The result element creates the list and must come first. Opening catalogInfo or
 * contentInfo starts a new record and drops the other one, so at most one record is open at a
 * time. Child elements fill whichever record is open, and the record is added when its closing tag
 * arrives. currentValue is cleared at every start and end tag, so each field sees only its own
 * text.
 */
package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.ListResult;
import com.huawei.dsm.filemanager.util.model.OwnedShareContent;
import com.huawei.dsm.filemanager.util.model.CatalogInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * SAX handler for a share list (getShareToMeByTime): each catalogInfo becomes a CatalogInfo,
 * each contentInfo an OwnedShareContent, in document order.
 */
public class ShareToMeXmlHandler extends BaseXmlHandler {

    private ListResult result;
    private CatalogInfo catalog;
    private OwnedShareContent content;

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        // resultCode comes from an attribute of result rather than from element text, so it is
        // stored when the element opens.
        if ("result".equals(localName)) {
            result = new ListResult(new ArrayList());
            result.errcode = attributes.getValue("resultCode");
        } else if ("catalogInfo".equals(localName)) {
            // Clearing content here, and catalog below, keeps the two branches of endElement
            // exclusive; updateTime and owner appear in both kinds of record and go to whichever
            // one is open.
            catalog = new CatalogInfo();
            content = null;
        } else if ("contentInfo".equals(localName)) {
            content = new OwnedShareContent();
            catalog = null;
        }
        reset();
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        String value = currentValue.trim();
        if (catalog != null) {
            if ("catalogID".equals(localName)) {
                catalog.key = value;
            } else if ("catalogName".equals(localName)) {
                catalog.name = value;
            } else if ("updateTime".equals(localName)) {
                catalog.date = value;
            } else if ("owner".equals(localName)) {
                catalog.owner = value;
            } else if ("catalogInfo".equals(localName)) {
                // Records enter the list when they close, so for these non-nested records the
                // items keep document order.
                result.items.add(catalog);
                catalog = null;
            }
        } else if (content != null) {
            if ("contentID".equals(localName)) {
                content.key = value;
            } else if ("contentName".equals(localName)) {
                // URLDecoder turns "+" into a space and decodes %xx escapes, so "a%20b+c" becomes
                // "a b c"; the one-argument form uses the platform default charset.
                content.subtitle = URLDecoder.decode(value);
            } else if ("contentSize".equals(localName)) {
                content.size = value;
            } else if ("updateTime".equals(localName)) {
                content.updateTime = value;
            } else if ("thumbnailURL".equals(localName)) {
                content.url = value;
            } else if ("owner".equals(localName)) {
                content.owner = value;
            } else if ("contentInfo".equals(localName)) {
                result.items.add(content);
                content = null;
            }
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {
        return result;
    }

    @Override
    public String getRequestWhat() {
        return null;
    }
}
