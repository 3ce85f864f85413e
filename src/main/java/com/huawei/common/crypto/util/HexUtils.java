/*
 * Converts bytes to an uppercase hex string, two characters per byte.
 */
package com.huawei.common.crypto.util;

public final class HexUtils
{
  public static String toHexString(byte[] source, int len)
  {
    StringBuffer sb = new StringBuffer("");
    String result = null;
    int input = 0;
    String s = null;

    if (source == null)
    {
      result = null;
    }
    else
    {
      // A length of zero, a negative one or one past the end converts the whole array; null input
      // returns null.
      if ((len <= 0) || (len > source.length))
        len = source.length;
      for (int i = 0; i < len; i++)
      {
        input = source[i] & 0xFF;
        s = Integer.toHexString(input);
        // Single digits get a leading zero, so 5 gives "05" and -1, masked to 255, gives "FF".
        if (s.length() == 1)
          s = "0" + s;
        s = s.toUpperCase();
        sb.append(s);
      }

      result = sb.toString();
    }

    return result;
  }
}
