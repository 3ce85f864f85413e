/*
 * Static helpers for the app's HTTP calls. They open plain or HTTPS connections, add the account
 * headers and session cookie to a request, release streams and connections, and hand an XML
 * response to a handler for parsing. The open and parse helpers catch their own failures and
 * return null, so callers test for null instead of catching exceptions. FriendHttpRequest calls
 * addHttpHead and fixHttpLanguage on each connection it opens. openHttpsConnection replaces the
 * process-wide default TLS socket factory before it opens a connection.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlParserUtil;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.account.login.SessionManager;
import com.huawei.dsm.filemanager.util.account.FusionField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Tools of http
 * 
 */
public class DsmHttpUtil {
    private static final String KEY_MSISDN = "msisdn";
    private static final String KEY_DEVICE_INFO = "Device-info";
    private static final String KEY_COUNTRYCODE = "country_code";
    private static final String KEY_LANGUE = "Langue";
    private static final String VALUE_DEVICE_INFO = "deviceType=android";
    private static final String CLIENT_AGREEMENT = "TLS";

    /**
     * Add http request head
     */
    public static void addHttpHead(URLConnection httpConn) {
        if (httpConn != null) {
            // FusionField is read on every call, so each request carries whatever account id and
            // country number FusionField holds at that moment.
            httpConn.setRequestProperty(KEY_MSISDN, FusionField.dsmId);
            httpConn.setRequestProperty(KEY_DEVICE_INFO, VALUE_DEVICE_INFO);
            httpConn.setRequestProperty(KEY_COUNTRYCODE, FusionField.countryNum);
            String cookieVal = SessionManager.getInstance().getCookie();
            Log.i("evening", "addHttpHead =======");
            // The Cookie header is added only when the session holds a non-empty cookie, so a
            // request made with no session cookie sends no Cookie header at all.
            if (!TextUtils.isEmpty(cookieVal)) {
                httpConn.addRequestProperty("Cookie", cookieVal);
            }

        }
    }

    /**
     * Close connect
     */
    public static void closeConnection(HttpURLConnection conn, InputStream in, OutputStream out) {
        // Closes the output stream, then the input stream, then disconnects. Any argument may be
        // null, and close failures are ignored so the later steps still run.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * set language and encoding of http head
     */
    public static void fixHttpLanguage(URLConnection httpConn, boolean cache) {
        if (httpConn != null) {
            httpConn.setRequestProperty(KEY_LANGUE, "zh_CN");
            // Advertising gzip matters here because FriendHttpRequest wraps every 200 response
            // body in a GZIPInputStream, so it relies on the server answering compressed.
            httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }
    }

    /**
     * Init https connection
     */
    private static void initHttpsConnection() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);
            // default trust managers validate the server certificate chain
            sslContext.init(null, null, new SecureRandom());
        } catch (final GeneralSecurityException e) {
            e.printStackTrace();
        }

        // When getInstance or init fails, the earlier default socket factory is left in place.
        if (sslContext != null) {
            // This is a static, process-wide setting, so it affects every HttpsURLConnection
            // opened afterwards, not only the one this class returns.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    /**
     * open http connection
     */
    public static HttpURLConnection openConnection(String strUrl) {
        HttpURLConnection httpConn = null;
        try {
            // A malformed URL or a failed open is swallowed and yields null.
            URL url = new URL(strUrl);
            httpConn = openConnection(url);
        } catch (Exception e) {
        }
        return httpConn;
    }

    /**
     * open http connection,convert form url to HttpURLConnection
     */
    public static HttpURLConnection openConnection(URL url) {
        HttpURLConnection httpConn = null;

        try {
            httpConn = (HttpURLConnection)url.openConnection();
        } catch (IOException e) {
        }
        return httpConn;
    }

    /**
     * open https connection
     */
    public static HttpsURLConnection openHttpsConnection(String strUrl) {
        HttpsURLConnection httpConn = null;
        try {
            URL url = new URL(strUrl);
            // The factory has to be installed before url.openConnection so the new connection
            // picks it up. A non-https URL fails the cast and also ends in null.
            initHttpsConnection();
            httpConn = (HttpsURLConnection)url.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpConn;
    }

    /**
     * Parse xml response data
     */
    public static Object parseXmlResponse(InputStream in, XmlResponseHandler handler) {
        Object result = null;
        // A null stream or handler skips parsing and returns null. A parse error also returns
        // null, so the caller cannot tell the two cases apart.
        if (in != null && handler != null) {
            try {
                XmlParserUtil.parse2(in, handler);
                // The handler builds its result while parse2 runs, so the result is read only
                // after the parse finishes.
                result = handler.getResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
