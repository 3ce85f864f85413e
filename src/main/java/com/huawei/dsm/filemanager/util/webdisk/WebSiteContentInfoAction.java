/*
 * Posts a caller-built XML request to the content URL and passes the parsed ResponseResult to a
 * DataCallback. Any parsed reply is status 0, whatever its error code. Status 1 means the request
 * failed, and status 2 that parsing failed, with the code string in place of a result.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.ResultHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

/**
 * extract content from webserver
 * 
 */
public class WebSiteContentInfoAction implements HttpCallback {

    public String logTag = "evening";
    private HttpRequestThread request;
    /**
     * Created once and reused for each reply.
     */
    private ResultHandler parser;
    private DataCallback resultCallback; // interface for call backing parsed
                                         // xml data to UI

    public WebSiteContentInfoAction(DataCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
        this.parser = new ResultHandler();
    }

    public void fetchContentInfo(String xml) {
        String url = NotepadServerConstants.URL_WEBSITE_SERVER_ICONTENT;
        request = new HttpRequestThread(url, this, xml);
        request.start();
    }

    @Override
    public void onError(int errorCode, String errorDiscription) {
        // A failed request carries no code, only null.
        resultCallback.setData(1, null);
    }

    @Override
    public void onFinish(byte[] data) {
        // Stays empty if parsing throws or returns null, so status 2 then carries "".
        String code = "";
        try {
            ResponseResult result = (ResponseResult) XmlParserHelper.parse(data, parser);
            // A null result throws here, before the callback is told of success.
            code = result.errcode;
            resultCallback.setData(0, result);
        } catch (Exception e) {
            // Any exception, runtime ones included, ends as status 2.
            Log.e(logTag, e.toString());
            resultCallback.setData(2, code);
        }

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSetSize(int size) {

    }
}
