/*
 * Base for account-server requests whose reply is XML. The inherited sendHttpRequest does the
 * sending. A subclass can add connection settings through getHttpWarper. The reply stream goes to
 * the handler the subclass returns from getXmlHandler, and that handler's result becomes the
 * request's result. sendHttpsRequest only forwards to sendHttpRequest.
 */
package com.huawei.dsm.filemanager.account.http;

import com.huawei.dsm.filemanager.account.login.AbstractHttpHelperJsonForAs;
import com.huawei.dsm.filemanager.util.account.DsmHttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Request to the account server whose XML reply is read by getXmlHandler().
 */
public abstract class AbstractXmlAsHttpHelper extends AbstractHttpHelperJsonForAs
{
    protected abstract ConnectionWrapper getHttpWarper();

    protected abstract XmlResponseHandler getXmlHandler();

    protected boolean isUpConnection()
    {
        return false;
    }

    @Override
    protected void warpConnection(final HttpURLConnection conn) throws ProtocolException
    {
        // The base settings are applied first, so a wrapper can override them. A null wrapper
        // leaves only the base settings.
        super.warpConnection(conn);
        ConnectionWrapper wrapper = getHttpWarper();
        if (wrapper != null)
        {
            wrapper.wrap(conn);
        }
    }

    @Override
    protected ResponseParser getResponseParser()
    {
        return new ResponseParser()
        {
            // contentLength is not used here. getXmlHandler is called for each parse, and the
            // parsed object it yields is returned as is.
            public Object parseStream(InputStream is, int contentLength)
            {
                return DsmHttpUtil.parseXmlResponse(is, getXmlHandler());
            }
        };
    }

    /**
     * Sends to the account server; the parsed reply, or null when the request failed.
     */
    public Object sendHttpsRequest(final String url)
    {
        return sendHttpRequest(url);
    }
}
