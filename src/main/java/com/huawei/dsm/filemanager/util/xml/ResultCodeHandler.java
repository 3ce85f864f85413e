/*
 * Copies the trimmed text of a resultCode element into a ResponseResult that exists from
 * construction, so getInfo returns that object even when the tag is missing; start tags are
 * ignored.
 */
package com.huawei.dsm.filemanager.util.xml;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.ResponseResult;

import org.xml.sax.Attributes;

public class ResultCodeHandler extends BaseXmlHandler {

    public ResponseResult resultInfo = new ResponseResult();

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attrs) {
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
        if ("resultCode".equals(localName)) {
            // A later resultCode element overwrites an earlier one.
            resultInfo.resultCode = currentValue.trim();
        }
        reset();
    }

    @Override
    public BaseInfo getInfo() {

        return resultInfo;
    }

    @Override
    public String getRequestWhat() {

        return null;
    }

}
