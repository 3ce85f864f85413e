/*
 * Pulls the resultCode value out of a response for the XmlResponseHandler path. startElement
 * remembers the current tag name and endElement sets it to the marker default. characters stores
 * any non-blank text seen while the remembered name is resultCode, compared ignoring case.
 * getResult returns the ResponseResult built in the constructor.
 */
package com.huawei.dsm.filemanager.util.xml;

import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.util.model.ResponseResult;

import org.xml.sax.Attributes;

/*
 * get result from xml;
 */
public class ResultCodeJudgeHandler extends XmlResponseHandler {

    /**
     * Name of the most recently opened element; set to default at every end tag, so text after a
     * closing tag is never attributed to resultCode.
     */
    private String localName;

    private ResponseResult result;

    public ResultCodeJudgeHandler() {
        result = new ResponseResult();
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attrs) {
        Log.d("MeReturnJudgeHandler", "startElement:" + localName);
        this.localName = localName;

    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) {

        Log.d("MeReturnJudgeHandler", "endElement:" + localName);
        this.localName = "default";

    }

    /*
     * stores the text of a resultCode element
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) {

        Log.i("MeReturnJudgeHandler", "mLocalName is " + localName);

        String newValue = new String(ch, start, length);
        Log.d("MeReturnJudgeHandler", "new value:" + newValue);

        // Whitespace-only chunks, such as indentation between tags, are skipped.
        if (newValue == null || newValue.trim().length() == 0) {
            return;
        }
        if ("resultCode".equalsIgnoreCase(localName)) {
            Log.i("MeReturnJudgeHandler",
                    "resultCode.equalsIgnoreCase(mLocalName)");
            // Each non-blank chunk replaces the stored value as is, without trimming.
            result.resultCode = newValue;
        } else {
            Log.e("MeReturnJudgeHandler", "resultCode not find");

        }
    }

    /*
     * return the final result
     */
    @Override
    public Object getResult() {

        return result;
    }
}
