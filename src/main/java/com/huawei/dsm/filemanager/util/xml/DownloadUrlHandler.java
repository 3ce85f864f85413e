/*
 * Collects download links from a response into a DownloadUrlResult. The result tag creates the
 * result and records its resultCode attribute as errcode. Each contentOutAccInfo element opens a
 * ContentInfo, whose presentURL, contentID and contentName children fill downUrl, contentId and a
 * URL-decoded contentName. The element's closing tag appends the entry to contentList.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.ContentInfo;
import com.huawei.dsm.filemanager.util.model.DownloadUrlResult;

import java.net.URLDecoder;

import org.xml.sax.Attributes;

public class DownloadUrlHandler extends BaseXmlHandler {

    /**
     * The entry being filled; replaced at each contentOutAccInfo start.
     */
    private ContentInfo currentContent;
    /**
     * Null until a result tag is seen, so getInfo returns null for a response without one.
     */
    private DownloadUrlResult urlResult;

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        Log.i("evening", "begin parse");
        if ("result".equals(localName)) {
            if (urlResult == null) {
                urlResult = new DownloadUrlResult();
            }
            urlResult.errcode = attributes.getValue("resultCode");
            Log.i("evening",
                    "begin parse ==errcode" + urlResult.errcode);
        } else if ("contentOutAccInfo".equals(localName)) {
            currentContent = null;
            currentContent = new ContentInfo();
        }

    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        if ("presentURL".equals(localName)) {
            Log.i("eveing", "parse ing downing url" + currentValue.trim());
            currentContent.downUrl = currentValue.trim();

        } else if ("contentID".equals(localName)) {
            currentContent.contentId = currentValue.trim();

        } else if ("contentName".equals(localName)) {
            currentContent.contentName =
                    URLDecoder.decode(currentValue.trim());

        } else if ("contentOutAccInfo".equals(localName)) {
            // Appending expects a result tag to have come earlier; entries keep document order.
            urlResult.contentList.add(currentContent);
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {

        return urlResult;
    }

    @Override
    public String getRequestWhat() {

        return null;
    }

}
