/*
 * Reads only the resultCode attribute of a result element into a ResponseResult's errcode. Element
 * text is not used and endElement only calls reset. getInfo returns null if no result tag was
 * seen.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.util.model.BaseInfo;
import com.huawei.dsm.filemanager.util.model.ResponseResult;

import org.xml.sax.Attributes;

public class ResultHandler extends BaseXmlHandler {

    private ResponseResult resultInfo;

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        Log.i("evening", "begin parse");
        if ("result".equals(localName)) {
            // A second result tag reuses the same object, so its resultCode overwrites the first.
            if (resultInfo == null) {
                resultInfo = new ResponseResult();
            }
            resultInfo.errcode = attributes.getValue("resultCode");
            Log.i("evening",
                    "begin parse ==errcode" + resultInfo.errcode);
        }

    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {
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
