/*
 * String helpers for Base64, AES-to-hex and MD5, each turning text into bytes and delegating to
 * the byte-level helpers.
 */
package com.huawei.common.crypto.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.codec.base64.Base64Utils;

public final class CryptoUtils
{
  public static String encodeBase64(String str)
  {
    return Base64Utils.encodeString(str);
  }

  public static String encryptToHex(String str, String key) {
    // Both strings use the platform default charset; passing 0 as both lengths makes AesCipher
    // take the whole arrays.
    byte[] srcData = str.getBytes();
    byte[] keyData = key.getBytes();
    String dstData = null;
    try
    {
      dstData = AesHexCipher.encryptToHex(srcData, 0, keyData, 0);
    }
    catch (Exception e) {
      // Checked crypto exceptions become an unchecked IllegalStateException that keeps the cause.
      throw new IllegalStateException("Encryption failed", e);
    }
    return dstData;
  }

  public static String toHex(byte[] input)
  {
    StringBuffer result = new StringBuffer();
    // Lowercase and zero-padded, so byte 0x0A gives "0a", whereas HexUtils gives uppercase.
    for (int i = 0; i < input.length; i++)
      if (Integer.toHexString(input[i] & 0xFF).length() == 1)
        result.append("0").append(Integer.toHexString(input[i] & 0xFF));
      else
        result.append(Integer.toHexString(input[i] & 0xFF));
    return result.toString();
  }

  public static String md5(String key) {
    String md5 = null;
    try {
      MessageDigest messagedigest = MessageDigest.getInstance("MD5");
      // Hashes the UTF-8 bytes into 32 lowercase hex characters; if either exception occurs, null
      // is returned.
      byte[] digest = messagedigest.digest(key.getBytes("utf-8"));
      md5 = toHex(digest);
    } catch (NoSuchAlgorithmException e) {
    }
    catch (UnsupportedEncodingException e) {
    }
    return md5;
  }
}
