/*
 * Process-wide lazy singleton holding two session cookie strings. queryTpfSession runs a
 * SessionHelper request, and the helper may null these cookies depending on the server reply.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Context;

public class SessionManager
{
  public static final String LOGIN_CHANEL = "loginChannel";
  public static final String SERVICE_TOKEN = "serviceToken";
  public static final String SESSION_EXPIRED = "21000022";
  public static final String WAKA_CHANEL = "005000000";
  private static SessionManager mInstance;
  /**
   * Package-private so SessionHelper can clear it; the getters and setters are not synchronized.
   */
  String mCookie;
  private boolean mQuerying;
  String tCookie;

  private SessionManager()
  {
  }

  public static synchronized SessionManager getInstance()
  {
    if (mInstance == null)
      mInstance = new SessionManager();
    return mInstance;
  }

  public void clearCookie()
  {
    this.mCookie = null;
  }

  public String getCookie()
  {
    return this.mCookie;
  }

  public String gettCookie()
  {
    return this.tCookie;
  }

  /**
   * Synchronized on the instance, so only one token query runs at a time; returns whatever
   * sendHttpRequest yields.
   */
  public synchronized Object queryTpfSession(String paramString, Context paramContext)
  {
    return new SessionHelper(this, paramString, paramContext).sendHttpRequest();
  }

  public void setCookie(String paramString)
  {
    this.mCookie = paramString;
  }

  public void settCookie(String paramString)
  {
    this.tCookie = paramString;
  }
}
