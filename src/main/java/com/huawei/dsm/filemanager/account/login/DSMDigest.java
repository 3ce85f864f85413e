package com.huawei.dsm.filemanager.account.login;

import com.huawei.common.crypto.util.CryptoUtils;

/**
 * Password digests sent to the account servers: the MD5 of the password as lower-case hex.
 */
public class DSMDigest
{
    public static String encrypt(String password)
    {
        return CryptoUtils.md5(password);
    }

    public static String encryptLogin(String password)
    {
        return CryptoUtils.md5(password);
    }

    public static String encryptASLogin(String password)
    {
        return CryptoUtils.md5(password);
    }
}
