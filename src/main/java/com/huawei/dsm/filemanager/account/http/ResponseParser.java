package com.huawei.dsm.filemanager.account.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a reply body into the object the request returns.
 */
public interface ResponseParser
{
    Object parseStream(InputStream is, int contentLength) throws IOException;
}
