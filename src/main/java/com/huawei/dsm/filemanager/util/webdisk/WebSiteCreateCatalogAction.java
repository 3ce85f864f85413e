/*
 * Creates a folder on the web disk. createCatalog turns a request label and its parameters into
 * XML and posts it to the catalog URL on a new HttpRequestThread. onFinish parses the reply into a
 * ResponseResult for the DataCallback. Status 0 carries the result; status 1, a failed request,
 * and status 2, an unparsable reply, both carry null.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.ResultHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.util.ArrayList;

/**
 * request create folder
 * 
 */
public class WebSiteCreateCatalogAction implements HttpCallback {

    public String logTag = "WebSiteCreateCatalogAction";
    private HttpRequestThread request;
    private ResultHandler parser;
    private DataCallback resultCallback; // interface for call backing parsed
                                         // xml data to UI

    public WebSiteCreateCatalogAction(DataCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
        this.parser = new ResultHandler();
    }

    /**
     * params is a raw list handed straight to RequestBuilder.buildXml, with label as the request
     * name; its element type is not checked here.
     */
    public void createCatalog(String label, ArrayList params) {
        String url = NotepadServerConstants.URL_WEBSITE_SERVER_ICATALOG;
        String xml = RequestBuilder.buildXml(label, params);
        // Each call starts a new thread and replaces the stored reference.
        request = new HttpRequestThread(url, this, xml);
        request.start();
    }

    @Override
    public void onError(int errorCode, String errorDiscription) {
        resultCallback.setData(1, null);
    }

    @Override
    public void onFinish(byte[] data) {
        try {
            ResponseResult result = (ResponseResult) XmlParserHelper.parse(data, parser);
            // The server's own result code is not checked here; the receiver must read it.
            resultCallback.setData(0, result);
        } catch (Exception e) {
            // Any exception, runtime ones included, reports status 2 with null.
            Log.e(logTag, e.toString());
            resultCallback.setData(2, null);
        }

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSetSize(int size) {

    }
}
