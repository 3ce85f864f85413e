package com.huawei.dsm.filemanager.account.login;

/**
 * Request body of an account server request: each request object renders its own XML.
 */
public class GenerateCommunicationUpServerXML
{
    public static String writeXML(Object request)
    {
        return String.valueOf(request);
    }
}
