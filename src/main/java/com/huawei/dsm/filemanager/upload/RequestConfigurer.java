/*
 * Applies the method, timeouts and headers to a connection before its output is opened.
 */
package com.huawei.dsm.filemanager.upload;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public interface RequestConfigurer {
    void configure(HttpURLConnection httpURLConnection) throws ProtocolException;
}
