/*
 * Prepares an HttpURLConnection for the upgrade request using the method given at construction,
 * 30-second connect and read timeouts and an XML UTF-8 content type.
 */
package com.huawei.dsm.filemanager.account.upgrade;

import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Connection set-up of the upgrade request: method, timeouts and XML content type.
 */
public class UpgradeHttpWrapper implements ConnectionWrapper
{
    private String method;

    public UpgradeHttpWrapper(UpgradeHttpHelper helper, String method)
    {
        this.method = method;
    }

    public void wrap(HttpURLConnection conn) throws ProtocolException
    {
        // setRequestMethod throws ProtocolException for a method name HttpURLConnection does not
        // accept, and wrap passes it on.
        conn.setRequestMethod(method);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    }
}
