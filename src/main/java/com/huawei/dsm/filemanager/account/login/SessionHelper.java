/*
 * Builds and reads one POST to the service-token auth URL: the body is a UTF-8 JSON object with
 * the token, an app id, device info and a login channel, sent over HTTPS as octet-stream.
 * SessionManager.queryTpfSession runs it through sendHttpRequest from the base class, and the
 * overridden methods supply the URL, method, body and header. parseJson turns the reply into a
 * JSONObject and can null the cookie fields of the SessionManager passed in.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.country.DeviceInfoHelper;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionHelper extends AbstractASJsonHttpHelper
{
  private Context mContext;
  private String mToken;
  /**
   * Shared manager, not a copy; parseJson writes its package-private cookie fields directly.
   */
  final SessionManager sessionManager;

  public SessionHelper(SessionManager paramSessionManager, String paramString, Context paramContext)
  {
    this.sessionManager = paramSessionManager;
    this.mToken = paramString;
    this.mContext = paramContext;
  }

  @Override
  protected String getHttpMethod()
  {
    return "POST";
  }

  @Override
  protected byte[] getOutputData()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("serviceToken", this.mToken);
      localJSONObject.put("appID", "YOUR_APP_ID");
      // DeviceInfoHelper adds its fields to this same object before it is serialized.
      DeviceInfoHelper.addDeviceInfo(localJSONObject, this.mContext);
      localJSONObject.put("loginChannel", "005000000");
      // UTF-8 is named explicitly so the byte body does not depend on the platform default
      // charset.
      byte[] arrayOfByte = localJSONObject.toString().getBytes("UTF-8");
      return arrayOfByte;
    }
    catch (JSONException | UnsupportedEncodingException localException)
    {
    }
    // A JSON or encoding failure is swallowed, and the body falls back to whatever the base class
    // returns.
    return super.getOutputData();
  }

  @Override
  public String getUrl()
  {
    return NotepadServerConstants.URL_SERVICE_TOKEN_AUTH;
  }

  @Override
  protected boolean isHttpsConnection()
  {
    return true;
  }

  @Override
  protected boolean isTPFAddress()
  {
    return true;
  }

  @Override
  protected Object parseJson(String paramString)
  {
    JSONObject localJSONObject1;
    if (!TextUtils.isEmpty(paramString))
    {
      try
      {
        localJSONObject1 = new JSONObject(paramString);
        // any return code other than success invalidates the cached session cookie
        if (localJSONObject1.has("returnCode") && !"00000000".equals(localJSONObject1.getString("returnCode")))
          this.sessionManager.mCookie = null;
      }
      catch (JSONException localJSONException)
      {
        // A reply that is not valid JSON clears tCookie rather than mCookie and yields null.
        this.sessionManager.tCookie = null;
        localJSONObject1 = null;
      }
    }
    else
      localJSONObject1 = null;
    // Null for an empty or unparsable reply; any other reply, error codes included, comes back as
    // the parsed object.
    return localJSONObject1;
  }

  @Override
  protected void warpConnection(HttpURLConnection paramHttpURLConnection)
    throws ProtocolException
  {
    // Base setup runs first so that this content type replaces any value it set for that header.
    super.warpConnection(paramHttpURLConnection);
    paramHttpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
  }
}
