/*
 * Groups login helpers behind a lazily created shared instance. It builds JSON headers for several
 * login flows and caches a country-code list parsed from a raw XML resource. It stores credentials
 * both in SharedPreferences and in AccountManager accounts of type "com.huawei.dsm".
 * setSyncAccount flags the named account with updateFlag "true" and every other account "false",
 * and getSyncAccount reads the flagged one back. handleUpgrade decides whether and how to prompt,
 * then showConfirmDialog splits the bracket-tagged description into time, size and localized text
 * and shows a dialog whose buttons lead to the upgrade listeners.
 */
package com.huawei.dsm.filemanager.account.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.country.DeviceInfoHelper;
import com.huawei.dsm.filemanager.account.http.XmlParserUtil;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;
import com.huawei.dsm.filemanager.util.account.FusionCode;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic
{
  /**
   * Keys for user data stored on AccountManager accounts and for the ContentValues returned by
   * getSyncAccount.
   */
  public static final String ACCOUNT_DSMID = "dsmid";
  public static final String ACCOUNT_MSDN = "msdn";
  public static final String ACCOUNT_PASSWORD = "password";
  public static final String ACCOUNT_UPDATE = "updateFlag";
  public static final String ACCOUNT_USERNAME = "username";
  private static final Pattern CHINESE_UPDATE;
  private static final Pattern ENGLISH_UPDATE;
  /**
   * Values passed as the type argument of showConfirmDialog and on to both upgrade listeners.
   */
  private static final int FORCE_UPDATE = 1;
  /**
   * Keys in the pref_login SharedPreferences file written by saveLoginInfo and savedsmID.
   */
  public static final String INFO_DSMID = "dsmid";
  public static final String INFO_MSDN = "msdn";
  public static final String INFO_PASSWORD = "password";
  public static final String INFO_PHONE = "phone";
  public static final String INFO_USERID = "userid";
  /**
   * Created on the first getInstance call and reused afterwards, so every caller shares one
   * country-list cache.
   */
  private static LoginLogic instance;
  public static final String PREFER_LOGIN_INFO = "pref_login";
  private static final Pattern SIZE_UPDATE;
  private static final String TAG = "LoginLogic";
  private static final Pattern TIME_UPDATE;
  private static final int UN_FORCE_UPDATE = 0;
  /**
   * Cache for getCountryCode; it is refilled whenever it is null or empty.
   */
  private List mCountryLists;

  /**
   * Each pattern matches one bracket-tagged block of an upgrade description, such as
   * "[size]5MB[/size]". [\s\S] lets a block span line breaks, and the lazy *? stops at the first
   * closing tag.
   */
  static
  {
    CHINESE_UPDATE = Pattern.compile("\\[ch\\][\\s\\S]*?\\[/ch\\]");
    ENGLISH_UPDATE = Pattern.compile("\\[en\\][\\s\\S]*?\\[/en\\]");
    SIZE_UPDATE = Pattern.compile("\\[size\\][\\s\\S]*?\\[/size\\]");
    TIME_UPDATE = Pattern.compile("\\[time\\][\\s\\S]*?\\[/time\\]");
  }

  /**
   * Returns the last match in text, tags included, or "" when text is null, empty or has no match.
   * For example, "[en]a[/en][en]b[/en]" gives "[en]b[/en]".
   */
  private String fetchDescription(Pattern pattern, String text)
  {
    String result = "";
    if (!TextUtils.isEmpty(text))
    {
      Matcher matcher = pattern.matcher(text);
      while (matcher.find())
        result = matcher.group();
    }
    return result;
  }

  /**
   * Matches the same way as fetchDescription: it returns the last full match with its tags, or ""
   * if there is none.
   */
  private String fetchStrByPattern(Pattern pattern, String text)
  {
    String result = "";
    if (!TextUtils.isEmpty(text))
    {
      Matcher matcher = pattern.matcher(text);
      while (matcher.find())
        result = matcher.group();
    }
    return result;
  }

  /**
   * Picks the [ch] block when the device language equals "zh", the string form of Locale.CHINESE,
   * and the [en] block for every other language.
   */
  private String getDescription(String text, Context context)
  {
    if (Locale.CHINESE.toString().equals(context.getResources().getConfiguration().locale.getLanguage()))
      return fetchDescription(CHINESE_UPDATE, text);
    return fetchDescription(ENGLISH_UPDATE, text);
  }

  public static LoginLogic getInstance()
  {
    if (instance == null)
      instance = new LoginLogic();
    return instance;
  }

  /**
   * Returns the installed version name of the app package. It falls back to "" when the name is
   * empty or the package lookup fails, so the result is never null.
   */
  private String getVersionName(Context context)
  {
    String versionName = "";
    try
    {
      versionName = context.getPackageManager().getPackageInfo("com.huawei.dsm.filemanager", 16384).versionName;
      if (TextUtils.isEmpty(versionName))
        versionName = "";
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.d("LoginLogic", "Package com.huawei.dsm.filemanagernot found~");
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * Asks ActivityManager to restart the package named by context.getPackageName(), which is this
   * app itself.
   */
  final void killAppStoreProcess(Context context)
  {
    String packageName = context.getPackageName();
    ((ActivityManager)context.getSystemService("activity")).restartPackage(packageName);
  }

  /**
   * Builds the online login header. body carries sec_info, user type "1" and the engine version,
   * and device_info carries Build.DEVICE and the screen as width*height, for example "720*1280".
   * sequence_id is the current time in milliseconds as a string, so successive calls normally
   * differ.
   */
  public JSONObject createHeader(String userId, String secInfo)
    throws JSONException
  {
    JSONObject header = new JSONObject();
    JSONObject body = new JSONObject();
    body.put("sec_info", secInfo);
    body.put("user_type", "1");
    body.put("engine_version", FusionCode.engine_version);
    header.put("body", body);
    header.put("user_id", userId);
    header.put("type", "online");
    JSONObject deviceInfo = new JSONObject();
    deviceInfo.put("model", Build.DEVICE);
    deviceInfo.put("screen", new StringBuilder(String.valueOf(FusionCode.screenWidth)).append("*").append(FusionCode.screenHeight).toString());
    header.put("device_info", deviceInfo);
    header.put("sequence_id", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
    header.put("engine_id", "Android20_dsm_filemanager");
    return header;
  }

  /**
   * Builds a flatter header for the uid/password flow, with the password placed as given. The
   * engine and screen data sit under version_info, and the screen key here is "Screen",
   * capitalised, unlike "screen" in createHeader.
   */
  public JSONObject createHeaderTpf(String uid, String password)
    throws JSONException
  {
    JSONObject header = new JSONObject();
    JSONObject versionInfo = new JSONObject();
    versionInfo.put("engine_version", FusionCode.engine_version);
    versionInfo.put("engine_id", "Android20_dsm_filemanager");
    versionInfo.put("Screen", new StringBuilder(String.valueOf(FusionCode.screenWidth)).append("*").append(FusionCode.screenHeight).toString());
    header.put("uid", uid);
    header.put("password", password);
    header.put("version_info", versionInfo);
    return header;
  }

  public JSONObject createHeaderUP(String account, String password, Context context)
    throws JSONException
  {
    JSONObject header = new JSONObject();
    // Every "+" in the account is replaced with "00", not only the first; for example, "+4412"
    // becomes "004412".
    header.put("userAccount", account.replace("+", "00"));
    header.put("accountType", "2");
    // Only the output of DSMDigest.encryptLogin is stored as the password. DeviceInfoHelper adds
    // its device fields to this same header object before version_info is attached.
    header.put("password", DSMDigest.encryptLogin(password));
    DeviceInfoHelper.addDeviceInfo(header, context);
    JSONObject versionInfo = new JSONObject();
    versionInfo.put("engine_version", FusionCode.engine_version);
    versionInfo.put("engine_id", "Android20_dsm_filemanager");
    header.put("version_info", versionInfo);
    header.put("ifGetDeviceInfoList", "0");
    Log.i("evening", "login up head is created");
    return header;
  }

  /**
   * Parses the raw login_country_code XML only while the cache is empty, then keeps the handler's
   * result. A parse exception is only logged, and whatever the handler collected is still taken as
   * the list.
   */
  public List getCountryCode(Context context)
  {
    if ((this.mCountryLists == null) || (this.mCountryLists.size() < 1))
    {
      InputStream stream = context.getResources().openRawResource(R.raw.login_country_code);
      XmlResponseHandler handler = new CountryCodeHandler();
      try
      {
        XmlParserUtil.parse(stream, handler);
      }
      catch (Exception e)
      {
        Log.e("LoginLogic", e.getMessage());
      }
      this.mCountryLists = ((List)handler.getResult());
      Log.i("cc", "size: " + this.mCountryLists.size());
    }
    return this.mCountryLists;
  }

  /**
   * Falls back to "aaaa" when TelephonyManager reports no device ID, so the result is never null
   * or empty.
   */
  public String getDeviceID(Context context)
  {
    String deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
    if ((deviceId == null) || (deviceId.length() == 0))
      deviceId = "aaaa";
    return deviceId;
  }

  /**
   * Returns the username, password, dsmid and msdn of the account whose updateFlag is "true", or
   * null when no account is flagged. If several accounts are flagged, the last one in the array
   * wins.
   */
  public ContentValues getSyncAccount(Context context)
  {
    AccountManager manager = AccountManager.get(context);
    Account[] accounts = manager.getAccountsByType("com.huawei.dsm");
    ContentValues values = null;
    for (Account account : accounts)
    {
      Log.i("Syncaccounts", "Account Length: " + accounts.length);
      if (account != null)
      {
        String updateFlag = manager.getUserData(account, "updateFlag");
        if (Boolean.TRUE.toString().equals(updateFlag))
        {
          String dsmid = null;
          String password = null;
          String msdn;
          // If a read throws, the fields not yet read stay null and msdn is set to null. The
          // account is still returned, with the values read so far.
          try
          {
            password = manager.getPassword(account);
            dsmid = manager.getUserData(account, "dsmid");
            msdn = manager.getUserData(account, "msdn");
          }
          catch (Exception e)
          {
            Log.i("Syncaccounts", account.name + "uid 不一样  取不到密码");
            msdn = null;
          }
          Log.i("sync_account", '\n' + account.name + " - " + account.type);
          values = new ContentValues();
          values.put("username", account.name);
          values.put("password", password);
          values.put("dsmid", dsmid);
          values.put("msdn", msdn);
        }
      }
    }
    return values;
  }

  /**
   * "AicoFileManager.apk" is appended directly to the component URL, so only a base URL ending in
   * "/" yields a path like ".../AicoFileManager.apk".
   */
  public void handleUpgrade(UpdateComponent component, Context context)
  {
    String version = component.getVersion();
    String url = component.getUrl();
    String updateUrl = url + "AicoFileManager.apk";
    // For automatic checks, each version prompts only once: the version is stored under
    // upgrade_version in the setting preferences, and a repeat of the same version returns early.
    // Non-automatic checks skip this step and always reach the dialog.
    if (component.isAutoUpgrade())
    {
      SharedPreferences sharedPreferences = context.getSharedPreferences("setting", 0);
      if (sharedPreferences.getString("upgrade_version", "").equals(version))
        return;
      sharedPreferences.edit().putString("upgrade_version", version).commit();
    }
    // A forced-update value of "0" opens the dialog as optional (type 0); any other value opens it
    // as forced (type 1).
    if (component.getForcedUpdate().equals("0"))
    {
      showConfirmDialog(context, component, updateUrl, 0);
      return;
    }
    showConfirmDialog(context, component, updateUrl, 1);
  }

  /**
   * Writes userid, msdn, phone and password to pref_login in one synchronous commit. savedsmID
   * keeps dsmid separately in the same file.
   */
  public void saveLoginInfo(Context context, String userId, String phone, String msdn, String password)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("pref_login", 0).edit();
    editor.putString("userid", userId);
    editor.putString("msdn", msdn);
    editor.putString("phone", phone);
    editor.putString("password", password);
    editor.commit();
  }

  public void savedsmID(Context context, String dsmid)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("pref_login", 0).edit();
    editor.putString("dsmid", dsmid);
    editor.commit();
  }

  /**
   * Stores the name under AICOACCOUNT in the setting preferences, the same file that handleUpgrade
   * uses for upgrade_version.
   */
  public void setAicoAccountName(String accountName, Context context)
  {
    Log.d("wyg", "setAicoAccountName---->>" + accountName);
    context.getSharedPreferences("setting", 0).edit().putString("AICOACCOUNT", accountName).commit();
  }

  /**
   * Makes accountName the flagged sync account. A matching account gets the password, or has it
   * cleared when the password is empty, plus updateFlag "true"; every other account of the type
   * gets "false". accountMissing stays 1 when no name matches, and then a new account is added,
   * with updateFlag "true" written into the caller's userData bundle.
   */
  public void setSyncAccount(String accountName, String password, Bundle userData, Context context)
  {
    int accountMissing = 1;
    AccountManager manager = AccountManager.get(context);
    for (Account account : manager.getAccountsByType("com.huawei.dsm"))
    {
      String name = account.name;
      if ((name != null) && (name.equals(accountName)))
      {
        if (TextUtils.isEmpty(password))
          manager.clearPassword(account);
        else
          manager.setPassword(account, password);
        manager.setUserData(account, "updateFlag", "true");
        accountMissing = 0;
      }
      else
      {
        manager.setUserData(account, "updateFlag", "false");
      }
    }
    if (accountMissing != 0)
    {
      Account account = new Account(accountName, "com.huawei.dsm");
      userData.putString("updateFlag", "true");
      Log.i("LoginLogic", "Add accout: " + accountName + manager.addAccountExplicitly(account, password, userData));
    }
  }

  /**
   * Fills the upload_tips layout from the component description. Time and size come from their
   * tagged blocks, and the note comes from the locale's [ch] or [en] block. Tags are stripped by
   * fixed character offsets, and each "@" in the note becomes a line break.
   */
  public void showConfirmDialog(Context context, UpdateComponent component, String updateUrl, int type)
  {
    UpgradeNowClickListener upgradeListener = new UpgradeNowClickListener(this, type, context, updateUrl);
    UpgradeLaterClickListener laterListener = new UpgradeLaterClickListener(this, type, context);
    View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.upload_tips, null);
    TextView latestVersionView = (TextView)view.findViewById(R.id.latest_notepad_version);
    TextView currentVersionView = (TextView)view.findViewById(R.id.current_notepad_version);
    String description = component.getDescription();
    String latestVersionFormat = context.getString(R.string.update_latest_version);
    String currentVersionFormat = context.getString(R.string.update_now_version);
    String timeFormat = context.getString(R.string.update_time);
    String time = fetchStrByPattern(TIME_UPDATE, description);
    String size = fetchStrByPattern(SIZE_UPDATE, description);
    currentVersionView.setText(String.format(currentVersionFormat, new Object[] { "V" + getVersionName(context) }));
    // substring(6, length-7) drops "[size]" (6 chars) and "[/size]" (7 chars), so
    // "[size]5MB[/size]" gives "5MB". The [time] tags have the same lengths, so the same offsets
    // work for them.
    latestVersionView.setText(String.format(latestVersionFormat, new Object[] { "V" + component.getVersion(), size.length() == 0 ? "" : size.substring(6, -7 + size.length()) }));
    ((TextView)view.findViewById(R.id.update_time)).setText(String.format(timeFormat, new Object[] { time.length() == 0 ? "" : time.substring(6, -7 + time.length()) }));
    // The [ch] and [en] tags are 4 and 5 chars long, hence substring(4, length-5). For example,
    // "[en]Fix@Speed[/en]" shows "Fix" and "Speed" on two lines.
    String localizedDescription = getDescription(description, context);
    ((TextView)view.findViewById(R.id.update_description)).setText((localizedDescription.length() == 0 ? "" : localizedDescription.substring(4, -5 + localizedDescription.length())).replace("@", "\n"));
    Dialog dialog = new AlertDialog.Builder(context).setView(view).setPositiveButton(R.string.upgrade_now, upgradeListener).setNegativeButton(R.string.upgrade_later, laterListener).setTitle(R.string.update_tips).create();
    // The dialog is not cancelable, so the back key and outside taps cannot dismiss it. The user
    // must choose a button, and its listener receives the forced or optional type.
    dialog.setCancelable(false);
    dialog.show();
  }
}
