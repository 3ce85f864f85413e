/*
 * Posts a caller-built XML request to the content URL and reports the parsed DownloadUrlResult to
 * a DataCallback. Only server error code "0" counts as success. Status 1 means the request failed.
 * Status 2 means the reply could not be parsed or carried another code, and then the code string
 * is passed instead of the result.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.DownloadUrlResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.DownloadUrlHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

/**
 * request content data and report the error code when it fails
 * 
 */
public class WebSiteContentAction implements HttpCallback {

    public String logTag = "evening";
    private HttpRequestThread request;
    /**
     * Created once and reused for each reply.
     */
    private DownloadUrlHandler parser;
    private DataCallback resultCallback; // interface for call backing parsed
                                         // xml data to UI

    public WebSiteContentAction(DataCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
        this.parser = new DownloadUrlHandler();
    }

    public void fetchContent(String xml) {
        // The XML is sent as given; this class does not build it.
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
        // Starts empty, so a reply that fails before errcode is read reports status 2 with "".
        String code = "";
        try {
            DownloadUrlResult result = (DownloadUrlResult) XmlParserHelper.parse(data, parser);
            code = result.errcode;
            // Example: errcode "0" gives setData(0, result), and errcode "5" gives setData(2,
            // "5"). A null errcode throws here and reports status 2 with null.
            if (code.equals("0")) {
                resultCallback.setData(0, result);
            }
            else {
                resultCallback.setData(2, code);
            }
        } catch (Exception e) {
            // Catches every exception, runtime ones included, so any failure reaches the callback
            // as status 2.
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
