/*
 * Builds a DiskListResult from a SAX disk-listing response. startElement creates the result on the
 * first getDiskResult or result tag. It also opens a fresh DiskCatalogInfo or DiskContentInfo for
 * each catalogInfo or contentInfo element and clears the other, so only one item is open at a
 * time. endElement copies trimmed element text into catalogResult, catalog or content, and appends
 * the finished item to catalogList or contentList on its closing tag. After parsing, getInfo hands
 * back catalogResult.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.DiskListResult;

import java.net.URLDecoder;

import org.xml.sax.Attributes;

public class DiskListHandler extends BaseXmlHandler {
    /**
     * The catalog being filled; null before the first catalogInfo and while a content item is
     * open.
     */
    public DiskCatalogInfo catalog;
    /**
     * The content item being filled; null before the first contentInfo and while a catalog is
     * open.
     */
    public DiskContentInfo content;
    /**
     * Created by whichever of getDiskResult or result arrives first and then reused, so a
     * resultCode attribute lands on the same object that holds the lists.
     */
    public DiskListResult catalogResult;

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {

        if ("getDiskResult".equals(localName)) {
            if (catalogResult == null) {
                catalogResult = new DiskListResult();
            }
        } else if ("catalogInfo".equals(localName)) {
            // Opening a catalog drops any open content item, so the shared tags in endElement
            // (updateTime, isShared, openType) take the catalog branches.
            content = null;
            catalog = null;
            catalog = new DiskCatalogInfo();
        } else if ("contentInfo".equals(localName)) {
            // Nulling catalog makes the catalog != null guards in endElement fail, so shared tags
            // inside a content item reach the content branches.
            catalog = null;
            content = null;
            content = new DiskContentInfo();
        } else if ("result".equals(localName)) {
            if (catalogResult == null) {
                catalogResult = new DiskListResult();
            }
            // The error code comes from the resultCode attribute, not from element text; getValue
            // gives null when the attribute is absent.
            catalogResult.errcode = attributes.getValue("resultCode");
            Log.i("evening", "in WebSiteDiskHandler mWebSiteDiskInfo.errcode is ===========" + catalogResult.errcode);
        }
    }

    // Tags shared by catalogs and contents go to the catalog when one is
    // open, otherwise they fall through to the content branches below.
    @Override
    public void endElement(final String uri, final String localName,
            final String name) {

        // The first matching branch wins, so the guarded catalog branches for updateTime, isShared
        // and openType must stay above their content counterparts. Unguarded branches such as
        // catalogID or contentID expect the matching item, and catalogResult, to have been opened
        // by a start tag.
        if ("parentCatalogID".equals(localName)) {
            catalogResult.parentCatalogID = currentValue.trim();

        } else if ("nodeCount".equals(localName)) {
            catalogResult.nodeCount = currentValue.trim();

        } else if ("catalogID".equals(localName)) {
            catalog.catalogID = currentValue.trim();

        } else if ("catalogName".equals(localName)) {
            catalog.catalogName = currentValue.trim();

        } else if ("catalogType".equals(localName)) {
            catalog.catalogType = currentValue.trim();

        } else if ("createTime".equals(localName)) {
            catalog.createTime = currentValue.trim();

        } else if ("updateTime".equals(localName) && catalog != null) {
            catalog.updateTime = currentValue.trim();
        } else if ("isShared".equals(localName) && catalog != null) {
            // Only the exact text true sets the flag; any other text leaves it unchanged.
            if ("true".equals(currentValue.trim())) {
                catalog.shared = true;
            }
        } else if ("catalogLevel".equals(localName)) {
            catalog.catalogLevel = currentValue.trim();

        } else if ("shareDoneeCount".equals(localName)) {
            if (catalog != null) {
                catalog.shareDoneeCount = currentValue.trim();
            }
        } else if ("ETagOprType".equals(localName)) {
            if (catalog != null) {
                catalog.eTagOprType = currentValue.trim();
            }
        } else if ("openType".equals(localName) && catalog != null) {
            catalog.openType = currentValue.trim();
        } else if ("catalogInfo".equals(localName)) {
            // The closing catalogInfo tag commits the catalog, which stays referenced by catalog
            // until the next catalogInfo or contentInfo start.
            catalogResult.catalogList.add(catalog);

        } else if ("contentID".equals(localName)) {
            content.contentID = currentValue.trim();

        } else if ("contentName".equals(localName)) {
            // The name arrives URL-encoded, e.g. My%20File.txt decodes to My File.txt, and a +
            // also becomes a space.
            content.contentName = URLDecoder.decode(currentValue.trim());
            Log.i("tgray", currentValue.trim()+"==========="+content.contentName);

        } else if ("contentSize".equals(localName)) {
            content.contentSize = currentValue.trim();

        } else if ("contentDesc".equals(localName)) {
            content.contentDesc = currentValue.trim();

        } else if ("contentType".equals(localName)) {
            content.contentType = currentValue.trim();

        } else if ("isShared".equals(localName)) {
            if (content != null) {
                if ("true".equals(currentValue.trim())) {
                    content.shared = true;
                }
            }
        } else if ("thumbnailURL".equals(localName)) {
            if (content != null) {
                content.thumbnailURL = currentValue.trim();
            }
        } else if ("updateTime".equals(localName)) {
            // updateTime reaches here only when no catalog is open and goes to lastModifyDate,
            // while uploadTime below fills content.updateTime.
            if (content != null) {
                content.lastModifyDate = currentValue.trim();
            }
        } else if ("contentOrigin".equals(localName)) {
            content.contentOrigin = currentValue.trim();
        } else if ("safestate".equals(localName)) {
            content.safestate = currentValue.trim();
        } else if ("bigthumbnailURL".equals(localName)) {
            content.bigthumbnailURL = currentValue.trim();
        } else if ("presentURL".equals(localName)) {
            content.presentURL = currentValue.trim();
        } else if ("commentCount".equals(localName)) {
            content.commentCount = currentValue.trim();
        } else if ("uploadTime".equals(localName)) {
            content.updateTime = currentValue.trim();
        } else if ("openType".equals(localName)) {
            if (content != null) {
                content.openType = currentValue.trim();
            }
        } else if ("item".equals(localName)) {
            // Each item element adds one entry, so repeated items accumulate in document order.
            content.items.add(currentValue.trim());
        } else if ("contentInfo".equals(localName)) {
            catalogResult.contentList.add(content);
        }
        // reset() runs after every end tag, whether or not a branch matched.
        reset();
    }

    @Override
    public BaseInfo getInfo() {

        return catalogResult;
    }

    @Override
    public String getRequestWhat() {

        return null;
    }

}
