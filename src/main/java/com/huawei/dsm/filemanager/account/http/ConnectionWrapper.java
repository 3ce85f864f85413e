package com.huawei.dsm.filemanager.account.http;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Sets up a connection (method, timeouts, content type) before the request is sent.
 */
public interface ConnectionWrapper
{
    void wrap(HttpURLConnection conn) throws ProtocolException;
}
