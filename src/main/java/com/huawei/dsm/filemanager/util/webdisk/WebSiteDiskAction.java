/*
 * Fetches the contents and folders under a web disk path. fetchDisk builds the request XML from a
 * label and parameters, logs it and posts it to the catalog URL on a new HttpRequestThread. The
 * reply is parsed into a DiskListResult and passed to the DataCallback with status 0. A failed
 * request gives status 1 and a parse failure gives status 2, both with null.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.DiskListHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.util.ArrayList;

/**
 * request content and catalog list for webdisk path
 * 
 */
public class WebSiteDiskAction implements HttpCallback {

    public String logTag = "WebSiteDiskAction";
    private HttpRequestThread request;
    /**
     * Created once and reused for each reply.
     */
    private DiskListHandler parser;
    private DataCallback resultCallback; // interface for call backing parsed
                                         // xml data to UI

    public WebSiteDiskAction(DataCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
        this.parser = new DiskListHandler();
    }

    public void fetchDisk(String label, ArrayList params) {
        String url = NotepadServerConstants.URL_WEBSITE_SERVER_ICATALOG;
        String xml = RequestBuilder.buildXml(label, params);
        // Logs the full request body under its own tag.
        Log.i("diskdebug", "get disk requestHeader is " + xml);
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
            DiskListResult result = (DiskListResult) XmlParserHelper.parse(data, parser);
            // Any parsed reply counts as success; the list's own result code is not checked here.
            resultCallback.setData(0, result);
        } catch (Exception e) {
            // Any exception, runtime ones included, reports status 2 with null.
            Log.e(logTag, e.toString());
            resultCallback.setData(2, null);
        }

    }

    /**
     * Progress and size are not used.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSetSize(int size) {

    }
}
