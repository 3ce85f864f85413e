/*
 * Runs one HTTP request on its own thread and delivers the decoded body to an HttpCallback. run
 * calls sendRequest, which opens the connection (through a proxy when configured), adds the shared
 * headers, posts data when given, and reads the gzip body into a buffer while reporting progress.
 * sendRequest leaves the count of valid bytes in the realLen field. run uses that count to build a
 * UTF-8 string, rejects bodies containing cache-control, and calls onFinish or onError. run skips
 * both of these final callbacks if cancel has set the flag by then.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.util.Log;

import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.network.ProxyConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 *操作http请求，并返回结果
 * 
 */
public final class FriendHttpRequest extends Thread {

    /**
     * Buffer size used when the response gives no content length. It is also the step by which a
     * buffer sized from a known length grows.
     */
    private static final int MAX_LENGTH = 40 * 1024;

    private static final String TAG = "HttpThread";

    public static final int CONNECTION_TIMEOUT = 30 * 1000;

    public static final int READ_TIMEOUT = 30 * 1000;

    private HttpCallback listener;

    private String url;

    private String data;

    /**
     * Set by sendRequest to the number of bytes read, and read once and reset to -1 in run.
     */
    private int realLen = -1;

    /**
     * volatile because cancel writes it from another thread while sendRequest and run read it.
     */
    private volatile boolean canceled = false;

    /**
     * 构造器
     * 
     * @param url
     * @param listener
     * @param data
     */
    public FriendHttpRequest(final String url, final HttpCallback listener, final String data) {
        this.url = url;
        this.data = data;
        this.listener = listener;
    }

    /**
     * 检查返回的结果是否正确
     * 
     * @param response
     * @return
     */
    private boolean checkResponse(final String response) {
        Log.i(TAG, "the http response is :" + response);
        // A body containing cache-control in any letter case is rejected; run then drops the data
        // and calls onError(-1, "").
        final String tmp = response.toLowerCase(Locale.ENGLISH);
        if (tmp.indexOf("cache-control") != -1) {
            Log.i(TAG, "the http response is wap report!");
            return false;
        }
        return true;

    }

    public static HttpURLConnection openConnection(final String strUrl) {
        HttpURLConnection httpConn = null;
        try {
            final URL url = new URL(strUrl);
            httpConn = openConnection(url);
        } catch (final Exception e) {
        }
        return httpConn;
    }

    public static HttpURLConnection openConnection(final URL url) {
        HttpURLConnection httpConn = null;
        if (ProxyConfig.usingProxy) {
            // The proxy port is kept as a string and parsed here on every open.
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyConfig.proxyHost,
                    Integer.parseInt(ProxyConfig.proxyPort)));
            try {
                httpConn = (HttpURLConnection)url.openConnection(proxy);
            } catch (final IOException e) {
            }
        } else {
            try {
                httpConn = (HttpURLConnection)url.openConnection();
            } catch (final IOException e) {
            }
        }
        return httpConn;
    }

    /**
     * 操作http请求并返回结果
     * 
     * @return http回包
     */
    private byte[] sendRequest() {
        HttpURLConnection httpConn = null;
        InputStream in = null;
        OutputStream os = null;
        byte buf[] = null;

        httpConn = openConnection(url);

        if (httpConn != null) {
            DsmHttpUtil.addHttpHead(httpConn);
            DsmHttpUtil.fixHttpLanguage(httpConn, false);
        }

        try {
            httpConn.setConnectTimeout(CONNECTION_TIMEOUT);
            httpConn.setReadTimeout(READ_TIMEOUT);

            // Non-null data makes the request a POST of the string's bytes in the platform default
            // charset; with null data it stays a GET.
            if (data != null) {
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("content-type", "application/octet-stream");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);
                os = httpConn.getOutputStream();
                os.write(data.getBytes());
                os.flush();
            }

            // getResponseCode sends the request. Any code other than 200 leaves buf null, so run
            // reports an error.
            final int ret = httpConn.getResponseCode();
            Log.i(TAG, "http response code is " + ret);
            if (ret == 200) {
                in = new GZIPInputStream(httpConn.getInputStream());

                // getContentLength returns -1 when the server sends no Content-Length.
                final int len = httpConn.getContentLength();
                if (listener != null) {
                    listener.onSetSize(len);
                }

                final boolean isFixedLen = len == -1;
                // This three-byte local holds the first bytes for the BOM check and hides the data
                // field, which was already sent above.
                final byte data[] = new byte[3];

                // For a gzip stream, Content-Length is the compressed size, so the buffer is
                // grown when it fills before the decoded body ends.
                final int realLen = isFixedLen ? MAX_LENGTH : len;
                int curPos = 0;
                // Reads up to 3 bytes; a body shorter than 3 bytes falls to the else branch.
                int first = 0;
                int n;
                while (first < data.length && (n = in.read(data, first, data.length - first)) > 0) {
                    first += n;
                }
                if (first >= 3) {
                    // 跳过UTF-8 BOM
                    if (data[0] == -17 && data[1] == -69 && data[2] == -65) {
                        buf = new byte[realLen - 3];
                    } else {
                        buf = new byte[realLen];
                        System.arraycopy(data, 0, buf, curPos, data.length);
                        curPos += data.length;
                    }

                    int lastPercent = 0;
                    while (!canceled) {
                        // Only a buffer sized from a known length grows, by MAX_LENGTH at a time;
                        // with no length the buffer stays at MAX_LENGTH.
                        if (!isFixedLen && curPos == buf.length) {
                            buf = Arrays.copyOf(buf, buf.length + MAX_LENGTH);
                        }
                        // Reads at most 128 bytes at a time so cancel is checked between chunks;
                        // once a capped buffer is full, read returns 0 and the loop ends.
                        int blockLength = buf.length - curPos > 128 ? 128 : buf.length - curPos;
                        final int readLength = in.read(buf, curPos, blockLength);
                        if (readLength > 0) {
                            curPos = curPos + readLength;
                            if (realLen != -1 && listener != null) {
                                // The percent is taken against the length from the header. For
                                // example, 500 bytes read of a 1000-byte length gives 50, and
                                // onProgress fires only when this whole-number value changes.
                                final int percent = (curPos * 100) / realLen;
                                if (percent != lastPercent) {
                                    listener.onProgress(percent);
                                    lastPercent = percent;
                                }
                            }
                        } else {
                            // Storing curPos tells run how many bytes of the possibly larger
                            // buffer are real content.
                            this.realLen = curPos;
                            break;
                        }
                    }
                } else {
                    // A body shorter than 3 bytes is returned with its real length.
                    buf = data;
                    this.realLen = first;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Any exception discards the partial body, so run reports an error.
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

    public void cancel() {
        this.canceled = true;
        // Besides setting the flag, the thread is interrupted; the read loop checks the flag
        // between chunks.
        interrupt();
    }

    @Override
    public void run() {
        byte[] data = null;
        // A request canceled before it starts never touches the network.
        if (!canceled) {
            final long time = System.currentTimeMillis();
            data = sendRequest();
            Log.d(TAG, "cost ->" + (System.currentTimeMillis() - time));
        }

        String response = "";
        boolean ok = false;
        if (data != null) {
            try {
                // realLen is -1 when sendRequest recorded no count, so the whole array is used. It
                // is reset after use so a stale count is not reused.
                final int len = realLen == -1 ? data.length : realLen;
                realLen = -1;
                response = new String(data, 0, len, "utf-8");
                ok = checkResponse(response);
                // The body is encoded again from the decoded string, which drops any unused buffer
                // bytes past len.
                data = response.getBytes("utf-8");
            } catch (final Exception e) {
                Log.e(TAG, "run e:" + e.toString());
            }
            if (!ok) {
                data = null;
            }
        }
        try {
            // A canceled request delivers neither result. Exceptions thrown by the listener are
            // caught and logged.
            if (!canceled) {
                if (data != null) {
                    listener.onFinish(data);
                } else {
                    listener.onError(-1, "");
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, e.toString());
        }

    }

}
