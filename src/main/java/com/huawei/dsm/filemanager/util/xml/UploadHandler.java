/*
 * Builds an UploadResult from an upload response. The result tag supplies errcode from its
 * resultCode attribute, and uploadTaskID and redirectionUrl are stored directly. Each newContent
 * element becomes a NewContentInfo with contentID and catalogName, appended on its closing tag.
 * Every string element adds its text to catalogNames.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.NewContentInfo;
import com.huawei.dsm.filemanager.util.model.UploadResult;

import org.xml.sax.Attributes;

public class UploadHandler extends BaseXmlHandler {
    public UploadResult uploadResult;
    public NewContentInfo newContent;

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        Log.i("tgray", "begin parse");

        // An uploadResult tag creates the object only if an earlier result tag has not already
        // done so.
        if ("uploadResult".equals(localName)) {
            if (uploadResult == null) {
                uploadResult = new UploadResult();
            }

        } else if ("newContent".equals(localName)) {
            // A fresh object per newContent, so entries already added to newContents are not
            // touched.
            newContent = new NewContentInfo();

        } else if ("result".equals(localName)) {
            if (uploadResult == null) {
                uploadResult = new UploadResult();
            }

            // errcode is null when the resultCode attribute is absent.
            uploadResult.errcode = attributes.getValue("resultCode");
            System.out.println(uploadResult.errcode);
        }

    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        if ("uploadTaskID".equals(localName)) {
            uploadResult.uploadTaskID = currentValue.trim();
        } else if ("redirectionUrl".equals(localName)) {
            uploadResult.redirectionUrl = currentValue.trim();
        } else if ("contentID".equals(localName)) {
            // contentID and catalogName are written to newContent, so they are expected inside a
            // newContent element.
            newContent.contentID = currentValue.trim();
        } else if ("catalogName".equals(localName)) {
            newContent.catalogName = currentValue.trim();
        } else if ("newContent".equals(localName)) {
            uploadResult.newContents.add(newContent);
        } else if ("string".equals(localName)) {
            // Each string element appends one name, keeping document order and duplicates.
            uploadResult.catalogNames.add(currentValue.trim());
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {

        return uploadResult;
    }

    @Override
    public String getRequestWhat() {

        return null;
    }

}
