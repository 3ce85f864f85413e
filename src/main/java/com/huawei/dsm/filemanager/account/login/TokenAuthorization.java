/*
 * Keeps the current token id in a static field and builds an authorization string from it.
 * clearToken resets the token and clears upload tasks when an activity exits, unless the activity
 * was launched for a content pick.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.upload.UploadManager;

public class TokenAuthorization
{
  public static final String AUTHORIZATION_SYSTEM_NAME = "mobile";
  /**
   * Shared across all callers; an empty string means no token.
   */
  static String tokenID = "";

  public static void clearToken(Activity paramActivity)
  {
    int i;
    Intent localIntent2;
    // keep the token while the activity was started to pick content for another app
    if ((paramActivity.getIntent() != null) && (paramActivity.getIntent().getExtras() != null)
        && ((localIntent2 = (Intent)paramActivity.getIntent().getExtras().getParcelable("intent")) != null)
        && (localIntent2.getAction() != null) && (localIntent2.getAction().equals("android.intent.action.GET_CONTENT")))
    {
      Log.i("evening", "is not need to clear token id ");
      i = 0;
    }
    else
    {
      i = 1;
    }
    // i is a flag: 1 means the token and upload tasks are cleared.
    if (i != 0)
    {
      Log.i("evening", "文件管理器正常退出，清理静态变量");
      setToken("");
      UploadManager.getInstance().clearTasks();
    }
  }

  public static String getTokenAuthorizationID()
  {
    Log.i("zhuw", "account id " + WebSiteActivity.getAccountID());
    String str = "mobile:" + WebSiteActivity.getAccountID() + ":" + getTokenID();
    // For account "a" and token "t" the input is "mobile:a:t". getBytes uses the platform default
    // charset, and newlines are removed so the encoded result is one line.
    return SunBase64.encodeBase64String(str.getBytes()).toString().replaceAll("\n", "");
  }

  public static String getTokenID()
  {
    return tokenID;
  }

  public static void setToken(String paramString)
  {
    tokenID = paramString;
  }
}
