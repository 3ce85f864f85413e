/*
 * Fetches a resource description from an HTTP server and hands the result to one DataCallback.
 * getHttpServerInfo builds the request URL and starts an HttpRequestThread with this object as its
 * HttpCallback, and the thread later calls onFinish or onError. onFinish parses the bytes with the
 * shared HttpServerLoadHandler into an HttpServerResultEntity. The callback gets tag 0 with the
 * entity, tag 1 on a request error, or tag 2 when parsing fails.
 */
package com.huawei.dsm.filemanager.advanced;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;

import java.io.File;

public class HttpServerLoad implements HttpCallback {

    public static final String TAG = "HttpServer";

    public static final String HTTP_DEF_URL = "http://203.0.113.10:8080/test2/notepad";

    private static final String HttpServerAddr = "";

    private static HttpServerLoad httpServerLoad = null;

    private HttpServerLoadHandler httpHandler;

    private DataCallback dataListener;

    private Context context;

    private HttpRequestThread resultThread;

    private HttpServerLoad(DataCallback dataListener) {
        this.dataListener = dataListener;
        httpHandler = new HttpServerLoadHandler();
    }

    /**
     * Only the first call creates the instance, so a listener passed on a later call is ignored
     * and every result goes to the first caller's DataCallback.
     */
    public static HttpServerLoad getInstance(DataCallback dataListener) {

        if (httpServerLoad == null) {
            httpServerLoad = new HttpServerLoad(dataListener);
        }
        return httpServerLoad;
    }

    public void cancelResultConnect() {
        if (resultThread != null) {
            resultThread.cancel();
        }
    }

    /**
     * A null or empty httpUrl falls back to HTTP_DEF_URL, and isFirst is appended as the id query
     * value; for example, null and "" request the default URL followed by "?id=". Each call
     * replaces resultThread, so cancelResultConnect reaches only the latest request.
     */
    public void getHttpServerInfo(String httpUrl, String isFirst) {
        if (httpUrl == null || "".equals(httpUrl)) {
            httpUrl = HTTP_DEF_URL;
        }

        httpUrl += ("?id=" + isFirst);
        resultThread = new HttpRequestThread(httpUrl, this, null);
        resultThread.start();
    }

    public boolean isNewVersion() {
        return false;
    }

    public boolean isResourceExist() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DSMWeb";
        File dirFile = new File(path);
        return dirFile.exists();

    }

    public void onError(int code, String error) {
        dataListener.setData(1, null);
    }

    public void onFinish(byte[] result) {
        try {
            HttpServerResultEntity entity = (HttpServerResultEntity) XmlParserHelper.parse(result, httpHandler);
            dataListener.setData(0, entity);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            dataListener.setData(2, null);
        }
    }

    public void onProgress(int complete) {

    }

    public void onSetSize(int size) {

    }

    public boolean startServer(Context ct) {
        if (context == null) {
            context = ct;
        }
        return false;
    }

}
