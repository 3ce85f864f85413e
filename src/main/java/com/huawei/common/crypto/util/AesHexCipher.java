/*
 * Encrypts bytes with AesCipher and renders the ciphertext as uppercase hex, two characters per
 * byte, so 20 input bytes become 32 cipher bytes and 64 characters.
 */
package com.huawei.common.crypto.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AesHexCipher
{
  public static String encryptToHex(byte[] srcData, int srcLen, byte[] key, int keyLen)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Length 0 makes HexUtils convert the whole ciphertext; a null from AesCipher becomes a null
    // string.
    return HexUtils.toHexString(AesCipher.encrypt(srcData, srcLen, key, keyLen), 0);
  }
}
