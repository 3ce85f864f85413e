package com.huawei.dsm.filemanager.util;

import com.huawei.common.crypto.util.AesCipher;
import com.huawei.common.crypto.util.CryptoUtils;

/**
 * The web disk login's secinfo and the encoding of its reply: secinfo is the MD5 hex of the
 * password; the server answers with the reply AES-encrypted under secinfo, as hex text.
 */
public class CredentialEncoder {

    public static String encode(String password) {
        return CryptoUtils.md5(password);
    }

    /**
     * Decrypts a hex reply with the key; NumberFormatException when the reply is not hex, the
     * data unchanged when it does not decrypt.
     */
    public static byte[] decode(String key, byte[] data) {
        String hex = new String(data).trim();
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException(hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            return AesCipher.decrypt(bytes, 0, key.getBytes(), 0);
        } catch (Exception e) {
            return data;
        }
    }
}
