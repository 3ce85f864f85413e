/*
 * Base64-encodes the bytes with Base64Utils and returns the text as a String built with the
 * default charset.
 */
package com.huawei.dsm.filemanager.account.login;

import util.codec.base64.Base64Utils;

/**
 * Standard Base64 without line breaks.
 */
public class SunBase64
{
    public static String encodeBase64String(byte[] data)
    {
        return new String(Base64Utils.encode(data));
    }
}
