/*
 * Builds the login authentication request through the overrides that the XML-over-HTTP base class
 * asks for. Those overrides supply the POST method, the HTTPS and up-connection flags, the login
 * URL, an octet-stream content type and a LoginResponseHandler for the reply. getOutputData
 * gathers the account name and type, a digest of the password, and device and network details into
 * a LoginRequest. It then serializes that request to XML and encodes it as UTF-8 bytes.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Context;
import android.os.Build;

import com.huawei.dsm.filemanager.account.country.DeviceInfoHelper;
import com.huawei.dsm.filemanager.account.http.AbstractXmlAsHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.LoginResponseHandler;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class LoginHttpHelper extends AbstractXmlAsHttpHelper
{
  private static final String TAG = "NewLoginActivity";
  /**
   * getOutputData replaces a device ID equal to nullDeviceId with setDeviceId; the literals at
   * that step match these two constants.
   */
  public static final String nullDeviceId = "000000";
  public static final String setDeviceId = "NULL";
  private String accountName;
  private String accountPassword;
  private String accountType;
  private Context mContext;

  public LoginHttpHelper(String accountName, String accountType, String accountPassword, Context context)
  {
    this.accountName = accountName;
    this.accountType = accountType;
    this.accountPassword = accountPassword;
    this.mContext = context;
  }

  @Override
  protected String getHttpMethod()
  {
    return "POST";
  }

  @Override
  protected ConnectionWrapper getHttpWarper()
  {
    return null;
  }

  @Override
  protected byte[] getOutputData()
  {
    byte[] bytes;
    try
    {
      // Each call builds a fresh request, so the device ID, PLMN and encrypted password reflect
      // the device state at the time the body is requested.
      LoginRequest request = new LoginRequest();
      request.setVersion("01.01");
      request.setAccountType(this.accountType);
      request.setUserAccount(this.accountName);
      request.setIfGetDeviceInfoList("0");
      // Only the output of DSMDigest.encryptASLogin is put in the request, never the plain
      // password passed to the constructor.
      request.setPassword(DSMDigest.encryptASLogin(this.accountPassword));
      request.setDeviceType(String.valueOf(0));
      request.setDeviceID(DeviceInfoHelper.getDeviceId(this.mContext));
      // A device ID of "000000" is sent as "NULL" instead; any other ID passes through unchanged.
      if (request.getDeviceID().equals("000000"))
        request.setDeviceID("NULL");
      request.setMhid(Util.getLocalMhid(this.mContext));
      request.setUuid(Util.getLocalUUID(this.mContext));
      request.setTerminalType(Build.BRAND);
      request.setReqClientType("12");
      request.setOsVersion("android " + Build.VERSION.RELEASE);
      // The PLMN is filled only when a SIM is present; otherwise that field stays null.
      if (Util.hasSim(this.mContext))
        request.setPlmn(Util.returnPlmn(this.mContext));
      String xml = GenerateCommunicationUpServerXML.writeXML(request);
      bytes = xml.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = super.getOutputData();
    }
    return bytes;
  }

  public String getUrl()
  {
    return NotepadServerConstants.URL_LOGIN_AUTH;
  }

  @Override
  protected XmlResponseHandler getXmlHandler()
  {
    return new LoginResponseHandler();
  }

  @Override
  protected boolean isHttpsConnection()
  {
    return true;
  }

  @Override
  protected boolean isUpConnection()
  {
    return true;
  }

  @Override
  protected void warpConnection(HttpURLConnection connection)
    throws ProtocolException
  {
    // super runs first so that the Content-Type set on the next line replaces any value the base
    // already set for that header.
    super.warpConnection(connection);
    connection.setRequestProperty("Content-Type", "application/octet-stream");
  }
}
