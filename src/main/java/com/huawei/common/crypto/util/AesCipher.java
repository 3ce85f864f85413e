/*
 * Encrypts or decrypts a byte range with AES in ECB mode and PKCS5 padding, always with a 16-byte
 * key built from the caller's key. encrypt and decrypt differ only in the mode flag they pass to
 * crypt, which normalizes the lengths, builds the key and runs a single doFinal.
 */
package com.huawei.common.crypto.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
  public static byte[] encrypt(byte[] srcData, int srcLen, byte[] key, int keyLen)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return crypt(srcData, srcLen, key, keyLen, 0);
  }

  public static byte[] decrypt(byte[] srcData, int srcLen, byte[] key, int keyLen)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return crypt(srcData, srcLen, key, keyLen, 1);
  }

  private static byte[] crypt(byte[] srcData, int srcLen, byte[] key, int keyLen, int cryptMode)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] dstData = null;
    // A null data or key array yields null instead of an exception.
    if ((srcData == null) || (key == null))
      return null;

    int i = 0;
    byte[] KEY = new byte[16];
    Cipher cipher;
    SecretKeySpec skey;
    // A length of zero, a negative one or one past the end means the whole array; srcLen 0 on 20
    // bytes uses all 20.
    if ((srcLen <= 0) || (srcLen > srcData.length))
    {
      srcLen = srcData.length;
    }
    if ((keyLen <= 0) || (keyLen > key.length))
    {
      keyLen = key.length;
    }
    // Longer keys are cut to their first 16 bytes; a 5-byte key fills bytes 0 to 4 and leaves the
    // other eleven at zero.
    if (keyLen > 16) {
      keyLen = 16;
    }
    for (i = 0; i < 16; i++)
    {
      KEY[i] = 0;
    }
    for (i = 0; i < keyLen; i++)
    {
        KEY[i] = key[i];
    }
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

    skey = new SecretKeySpec(KEY, 0, 16, "AES");
    
    // Mode 0 maps to Cipher.ENCRYPT_MODE (1); any other value decrypts with Cipher.DECRYPT_MODE
    // (2).
    if(cryptMode == 0)
    {
      cipher.init(1, skey);
    }
    else
    {
      cipher.init(2, skey);
    }
    
    // Encryption pads to whole 16-byte blocks, so 20 input bytes give 32 and 16 also give 32;
    // decryption strips that padding.
    dstData = cipher.doFinal(srcData, 0, srcLen);

    return dstData;
  }
}
