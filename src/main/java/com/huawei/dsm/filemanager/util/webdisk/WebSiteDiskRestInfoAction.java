/*
 * Requests the account's remaining disk information. fetchRestInfo builds XML from a label and
 * parameters and posts it to the rest-info URL on a new HttpRequestThread. onFinish parses the
 * reply into DiskInfoData for the DataCallback. Status 0 carries the data; status 1, a failed
 * request, and status 2, a reply that failed to parse, both carry null.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.DiskInfoData;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.DiskSizeHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.util.ArrayList;

/**
 * request account rest information
 * 
 */
public class WebSiteDiskRestInfoAction implements HttpCallback {

    public String logTag = "WebSiteDiskRestInfoAction";
    private HttpRequestThread request;
    /**
     * Created once and reused for each reply.
     */
    private DiskSizeHandler parser;
    private DataCallback resultCallback; // interface for call backing parsed
                                         // xml data to UI

    public WebSiteDiskRestInfoAction(DataCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
        this.parser = new DiskSizeHandler();
    }

    /**
     * params is a raw list passed to RequestBuilder.buildXml, with label as the request name.
     */
    public void fetchRestInfo(String label, ArrayList params) {
        String url = NotepadServerConstants.URL_WEBSITE_SERVER_IREST;
        String xml = RequestBuilder.buildXml(label, params);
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
            DiskInfoData result = (DiskInfoData) XmlParserHelper.parse(data, parser);
            // Any parsed reply counts as success; its contents are not checked here.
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
