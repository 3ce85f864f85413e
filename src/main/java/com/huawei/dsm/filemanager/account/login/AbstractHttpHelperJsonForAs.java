package com.huawei.dsm.filemanager.account.login;

import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.http.ResponseParser;
import com.huawei.dsm.filemanager.util.account.DsmHttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Base for requests whose response bodies are parsed by subclasses; sendHttpRequest returns null
 * whenever any step fails.
 */
public abstract class AbstractHttpHelperJsonForAs
{
    
    private static final String SET_COOKIE = "Set-Cookie";
    
    private static final String SESSION_STATU = "sessionStatu";
    
    private static final String SESSION_ERROR = "Error";
    
    protected static final int HTTP_TIME_OUT = 30000;
    
    protected abstract String getHttpMethod();
    
    /**
     * Configures the connection before the request is sent; subclasses can
     * override this to add their own settings. <br/>
     * 
     * @param conn
     * @throws ProtocolException
     */
    protected void warpConnection(final HttpURLConnection conn)
            throws ProtocolException
    {
        conn.setRequestMethod(getHttpMethod());
        conn.setConnectTimeout(HTTP_TIME_OUT);
        conn.setReadTimeout(HTTP_TIME_OUT);
        // Plain HTTP connections ask the server to close after the reply, matching the keep-alive
        // switch-off in sendHttpRequest.
        if (!isHttpsConnection())
        {
            conn.setRequestProperty("Connection", "close");
        }
        conn.setDoInput(true);
        // Output is enabled even when getOutputData returns null and nothing is written.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        if (needResponseGzip())
        {
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }
        else
        {
            // Asks for an uncompressed body when the subclass declines gzip.
            conn.setRequestProperty("Accept-Encoding", "identity");
        }
        
    }
    
    protected ResponseParser getResponseParser()
    {
        return null;
    }
    
    protected boolean needOutGzip()
    {
        return false;
    }
    
    /**
     * This function can check is http or https.
     * <br/>
     * @return true if is https,or is http
     */
    protected boolean isHttpsConnection()
    {
        return false;
    }
    
    /**
     * This function can check tpf.If the interface using news of tpf then must
     * be return true,or return false.<br/>
     * @return true if is tpf,or is false
     */
    protected boolean isTPFAddress()
    {
        return false;
    }
    
    protected boolean needResponseGzip()
    {
        return true;
    }

    private static final String GZIP = "gzip";
    
    /**
     * Sends the request to the url from getUrl(). <br/>
     * 
     * @return the parsed result, or null if there is no url or the request
     *         failed
     */
    public Object sendHttpRequest()
    {
        String url = getUrl();
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        
        return sendHttpRequest(url);
    }
    
    public Object sendHttpRequest(final String url)
    {
        // A process-wide setting: it turns off connection reuse for every HttpURLConnection, not
        // just this request.
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection conn = null;
        // If uri is https
        if (isHttpsConnection())
        {
            conn = DsmHttpUtil.openHttpsConnection(url);
        }
        else
        {
            conn = DsmHttpUtil.openConnection(url);
        }
        
        if (null == conn)
        {
            return null;
        }
        InputStream is = null;
        OutputStream os = null;
        Object result = null;
        try
        {
            // Exactly one header set is added: the TPF one or the default one.
            if (isTPFAddress())
            {
                DsmHttpUtil.addTPFHttpHead(conn);
            }
            else
            {
                DsmHttpUtil.addHttpsHead(conn);
            }
            // Must run before getOutputStream, since the request method and properties cannot be
            // changed once the connection is open.
            warpConnection(conn);
            byte[] bytes = getOutputData();
            if (bytes != null)
            {
                os = conn.getOutputStream();
                if (needOutGzip())
                {
                    os = new GZIPOutputStream(os);
                }
                // When wrapped in GZIPOutputStream, the gzip trailer is written by finish before
                // the response is read.
                os.write(bytes);
                if (os instanceof GZIPOutputStream)
                {
                    ((GZIPOutputStream) os).finish();
                }
                os.flush();
            }
            // Any status other than 200 returns null without reading the body.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
            {
                is = conn.getInputStream();
                String sessionStatu = conn.getHeaderField(SESSION_STATU);
                String cookies = conn.getHeaderField(SET_COOKIE);
                if (!TextUtils.isEmpty(cookies))
                {
                    // The last Set-Cookie header is stored for the session; sessionStatu is read
                    // but not acted on here.
                    SessionManager.getInstance().setCookie(cookies);
                }
                String contentEncoding = conn.getContentEncoding();
                // Both gzip and deflate bodies are unwrapped before parsing.
                if (GZIP.equalsIgnoreCase(contentEncoding))
                {
                    is = new GZIPInputStream(is);
                }
                else if ("deflate".equalsIgnoreCase(contentEncoding))
                {
                    is = new InflaterInputStream(is);
                }
                // -1 when the server sends no Content-Length.
                int contentLengthSize = conn.getContentLength();
                ResponseParser parser = getResponseParser();
                // A custom ResponseParser takes priority over the subclass's doParseOperate.
                if (parser != null)
                {
                    result = parser.parseStream(is, contentLengthSize);
                }
                else
                {
                    result = doParseOperate(is, contentLengthSize);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            // An out-of-memory error while reading is swallowed and the result is null.
            System.gc();
        }
        finally
        {
            // Runs on every path, closing both streams and the connection.
            DsmHttpUtil.closeConnection(conn, is, os);
        }
        return result;
    }
    
    public String getUrl()
    {
        return null;
    }
    
    protected byte[] getOutputData()
    {
        return null;
    }
    
    Object doParseOperate(final InputStream inputStream,
            final int contentLengthSize)
    {
        return null;
    }
    
}
