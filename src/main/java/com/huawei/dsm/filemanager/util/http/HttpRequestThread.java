/*
 * Sends one HTTP request on its own thread and hands the decoded reply body to an HttpCallback. A
 * caller builds the thread with a URL, a callback and an optional XML body, then starts it. run()
 * calls sendRequest(), which connects, may POST the body, reads and decompresses the reply and
 * strips a byte-order mark. run() then rejects gateway pages through checkResponse() and calls
 * exactly one of onFinish or onError. The volatile canceled flag is shared with cancel(): once it
 * is set, run() calls neither callback.
 */
package com.huawei.dsm.filemanager.util.http;

import android.util.Log;

import com.huawei.dsm.filemanager.advanced.website.friend.DsmHttpUtil;
import com.huawei.dsm.filemanager.advanced.website.friend.FriendHttpRequest;
import com.huawei.dsm.filemanager.util.network.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Sends one request on its own thread (POST with the given XML body, GET when there is none) and
 * hands the reply body to the callback: onFinish(data) on HTTP 200, else onError.
 */
public class HttpRequestThread extends Thread {

    private static final String TAG = "HttpRequestThread";

    public static final int CONNECTION_TIMEOUT = 30 * 1000;

    public static final int READ_TIMEOUT = 30 * 1000;

    private HttpCallback listener;

    private String url;

    private String data;

    /**
     * Set by cancel() on another thread and read by the read loop and by run(), so it must stay
     * volatile for the worker to see the change.
     */
    private volatile boolean canceled = false;

    public HttpRequestThread(final String url, final HttpCallback listener, final String data) {
        this.url = url;
        this.data = data;
        this.listener = listener;
    }

    // a reply holding "cache-control" is a WAP gateway page, not the server's answer
    private boolean checkResponse(final String response) {
        return response.toLowerCase(Locale.ENGLISH).indexOf("cache-control") == -1;
    }

    private byte[] sendRequest() {
        HttpURLConnection httpConn = null;
        InputStream in = null;
        byte[] buf = null;
        try {
            // Timeouts and headers must be set here, before the request is sent; the connection
            // refuses them once connected.
            httpConn = FriendHttpRequest.openConnection(url);
            httpConn.setConnectTimeout(CONNECTION_TIMEOUT);
            httpConn.setReadTimeout(READ_TIMEOUT);
            DsmHttpUtil.addHttpHead(httpConn);
            DsmHttpUtil.fixHttpLanguage(httpConn, false);
            // With a null body no method is set, so the connection keeps its default GET.
            if (data != null) {
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("content-type", "application/octet-stream");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);
                final OutputStream os = httpConn.getOutputStream();
                // The body is sent as UTF-8 bytes even though the content type is declared as a
                // generic octet stream.
                os.write(data.getBytes("utf-8"));
                os.flush();
                os.close();
            }
            // getResponseCode() sends the request, including any POST body, and waits for the
            // status line; a non-200 status leaves buf null, which run() reports as onError(-1,
            // "").
            final int ret = httpConn.getResponseCode();
            Log.i(TAG, "http response code is " + ret);
            if (ret == 200) {
                in = httpConn.getInputStream();
                // Wrapping the stream by Content-Encoding means the bytes collected below are
                // always the decompressed body.
                if ("gzip".equalsIgnoreCase(httpConn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                } else if ("deflate".equalsIgnoreCase(httpConn.getContentEncoding())) {
                    in = new InflaterInputStream(in);
                }
                if (listener != null) {
                    // getContentLength() gives -1 when the header is absent, and for gzip or
                    // deflate it is the compressed size, so it can differ from the final byte
                    // count.
                    listener.onSetSize(httpConn.getContentLength());
                }
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] block = new byte[1024];
                int n;
                // The loop ends at end of stream or as soon as cancel() sets the flag, so a
                // cancelled read yields a truncated body that run() then discards.
                while (!canceled && (n = in.read(block)) > 0) {
                    out.write(block, 0, n);
                }
                buf = out.toByteArray();
                // 跳过UTF-8 BOM
                if (buf.length >= 3 && buf[0] == -17 && buf[1] == -69 && buf[2] == -65) {
                    // The BOM check compares signed Java bytes, so 0xEF, 0xBB and 0xBF appear as
                    // -17, -69 and -65; a 10-byte reply that starts with them becomes 7 bytes.
                    final byte[] rest = new byte[buf.length - 3];
                    System.arraycopy(buf, 3, rest, 0, rest.length);
                    buf = rest;
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, "request " + url + " failed: " + e);
            buf = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    Log.e(TAG, "close inputstream " + e.toString());
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return buf;
    }

    /**
     * Setting the flag before interrupt() means that any state the interrupt reaches already
     * counts as cancelled.
     */
    public void cancel() {
        this.canceled = true;
        interrupt();
    }

    @Override
    public void run() {
        byte[] body = null;
        if (!canceled) {
            body = sendRequest();
        }
        if (body != null) {
            try {
                // The body is decoded as UTF-8 only for this check; the callback still receives
                // the raw bytes.
                if (!checkResponse(new String(body, "utf-8"))) {
                    body = null;
                }
            } catch (final Exception e) {
                body = null;
            }
        }
        try {
            // When the request was cancelled, no callback runs at all, not even onError.
            if (!canceled) {
                if (body != null) {
                    listener.onFinish(body);
                } else {
                    listener.onError(-1, "");
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
