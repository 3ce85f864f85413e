/*
 * Static login helpers: checks for emails, user names, passwords and eleven-digit numbers,
 * keyboard and dialog helpers, and device ids. getLocalMhid and getLocalUUID each create an id
 * once, store it in the "upFlag" preferences and return the stored value on later calls.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.huawei.common.crypto.util.CryptoUtils;
import com.huawei.dsm.filemanager.R;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Util
{
  public static final String KEY_MHID = "mhid";
  public static final String KEY_UUID = "uuid";
  public static final String SHAREDPREFERENCES_FILENAME = "upFlag";

  // returns true when the string contains no CJK unified ideographs
  public static boolean IsChinese(String paramString)
  {
    // Null input throws a NullPointerException; an empty string returns true.
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; ; i++)
    {
      if (i >= arrayOfChar.length)
        return true;
      if ((arrayOfChar[i] >= 19968) && (arrayOfChar[i] <= 40869))
        return false;
    }
  }

  /**
   * Returns ten random decimal digits, zero-padded on the left.
   */
  public static String Ten_Random()
  {
    // Math.random() is below 1, so the product has at most ten digits; 0.0000123456 gives 123456,
    // printed as 0000123456. Locale.US keeps the digits ASCII.
    return String.format(Locale.US, "%010d", (long)(Math.random() * 1e10));
  }

  public static boolean checkEmail(String paramString)
  {
    return Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+").matcher(paramString).matches();
  }

  public static boolean checkRegisterUserNameLegitimate(String paramString)
  {
    // Exactly eleven digits, such as "12345678901"; null or "" returns false.
    return (paramString != null) && (TextUtils.isDigitsOnly(paramString)) && (paramString.length() == 11);
  }

  public static boolean checkUserNameLegitimate(String paramString)
  {
    // Only the space character is rejected; tabs and "" pass, and null throws.
    return !paramString.contains(" ");
  }

  public static boolean checkUserPasswordLegitimate(String paramString)
  {
    // Needs 6 to 16 characters with no space; IsChinese returning true here means no CJK ideograph
    // was found.
    return (!paramString.contains(" ")) && (paramString.length() >= 6) && (paramString.length() <= 16) && (IsChinese(paramString));
  }

  public static void closeInputMethod(Context paramContext)
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService("input_method");
    // The context must be an Activity or the cast fails; the keyboard is hidden only when a view
    // has focus. 2 is HIDE_NOT_ALWAYS.
    if ((localInputMethodManager.isActive()) && (((Activity)paramContext).getCurrentFocus() != null))
      localInputMethodManager.hideSoftInputFromWindow(((Activity)paramContext).getCurrentFocus().getWindowToken(), 2);
  }

  public static Dialog confirmDialog(Context paramContext, String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener)
  {
    // One positive button wired to the caller's listener; the dialog is created but not shown.
    return new AlertDialog.Builder(paramContext).setTitle(paramString1).setMessage(paramString2).setPositiveButton(paramContext.getResources().getString(R.string.alert_dialog_confirm), paramOnClickListener).create();
  }

  public static String getLocalMhid(Context paramContext)
  {
    // Mode 0 is MODE_PRIVATE.
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("upFlag", 0);
    String str1 = localSharedPreferences.getString("mhid", null);
    if (TextUtils.isEmpty(str1))
    {
      // The Wi-Fi MAC address and a fixed suffix are joined by a colon, then hashed with
      // CryptoUtils.md5.
      String str2 = getMacAddress(paramContext) + ":" + "erpouesx";
      // commit() writes synchronously, and reading the value back returns exactly what was stored.
      localSharedPreferences.edit().putString("mhid", CryptoUtils.md5(str2)).commit();
      str1 = localSharedPreferences.getString("mhid", null);
    }
    return str1;
  }

  public static String getLocalUUID(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("upFlag", 0);
    String str1 = localSharedPreferences.getString("uuid", null);
    if (TextUtils.isEmpty(str1))
    {
      UUID localUUID = UUID.randomUUID();
      // Stored once, so later calls return the same UUID.
      localSharedPreferences.edit().putString("uuid", localUUID.toString()).commit();
      str1 = localSharedPreferences.getString("uuid", null);
    }
    return str1;
  }

  public static String getMacAddress(Context paramContext)
  {
    WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
    return localWifiManager.getConnectionInfo().getMacAddress();
  }

  public static boolean hasSim(Context paramContext)
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    // True only when the telephony service exists and reports a non-empty subscriber id.
    return (localTelephonyManager != null) && (!TextUtils.isEmpty(localTelephonyManager.getSubscriberId())) ? Boolean.TRUE.booleanValue() : Boolean.FALSE.booleanValue();
  }

  public static boolean isCellPhoneNumber(String paramString)
  {
    // Unlike checkRegisterUserNameLegitimate, there is no null check.
    return (TextUtils.isDigitsOnly(paramString)) && (paramString.length() == 11);
  }

  public static boolean isPortrit(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    // A square screen counts as landscape.
    return localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels;
  }

  public static String returnPlmn(Context paramContext)
  {
    // Takes the first five characters of the subscriber id, which must be present and at least
    // that long.
    return ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId().substring(0, 5);
  }
}
