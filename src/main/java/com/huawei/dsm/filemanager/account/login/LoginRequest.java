/*
 * Holds the fields of a login authentication request and renders them as a UserLoginAuthReq XML
 * document in toString. Only userAccount and password pass through escapeXml; other values are
 * inserted as they are. Any null field, escaped or not, appears as the text "null" through string
 * concatenation. mhid, uuid, osVersion and plmn have getters and setters but are not written by
 * toString.
 */
package com.huawei.dsm.filemanager.account.login;

public class LoginRequest
{
  private String accountType;
  private String deviceID;
  private String deviceType;
  private String ifGetDeviceInfoList;
  private String mhid;
  private String osVersion;
  private String password;
  private String plmn;
  private String reqClientType;
  private String terminalType;
  private String userAccount;
  private String uuid;
  private String version;

  public String getAccountType()
  {
    return this.accountType;
  }

  public String getDeviceID()
  {
    return this.deviceID;
  }

  public String getDeviceType()
  {
    return this.deviceType;
  }

  public String getIfGetDeviceInfoList()
  {
    return this.ifGetDeviceInfoList;
  }

  public String getMhid()
  {
    return this.mhid;
  }

  public String getOsVersion()
  {
    return this.osVersion;
  }

  public String getPassword()
  {
    return this.password;
  }

  public String getPlmn()
  {
    return this.plmn;
  }

  public String getReqClientType()
  {
    return this.reqClientType;
  }

  public String getTerminalType()
  {
    return this.terminalType;
  }

  public String getUserAccount()
  {
    return this.userAccount;
  }

  public String getUuid()
  {
    return this.uuid;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }

  public void setDeviceID(String deviceID)
  {
    this.deviceID = deviceID;
  }

  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }

  public void setIfGetDeviceInfoList(String ifGetDeviceInfoList)
  {
    this.ifGetDeviceInfoList = ifGetDeviceInfoList;
  }

  public void setMhid(String mhid)
  {
    this.mhid = mhid;
  }

  public void setOsVersion(String osVersion)
  {
    this.osVersion = osVersion;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public void setPlmn(String plmn)
  {
    this.plmn = plmn;
  }

  public void setReqClientType(String reqClientType)
  {
    this.reqClientType = reqClientType;
  }

  public void setTerminalType(String terminalType)
  {
    this.terminalType = terminalType;
  }

  public void setUserAccount(String userAccount)
  {
    this.userAccount = userAccount;
  }

  public void setUuid(String uuid)
  {
    this.uuid = uuid;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  @Override
  public String toString()
  {
    // The element order and the nesting of deviceType, deviceID and terminalType inside deviceInfo
    // set the document layout. appID is a fixed literal, not a field.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n" + "<UserLoginAuthReq>\n" + "<version>" + this.version + "</version>\n" + "<accountType>" + this.accountType + "</accountType>\n" + "<userAccount>" + escapeXml(this.userAccount) + "</userAccount>\n" + "<ifGetDeviceInfoList>" + this.ifGetDeviceInfoList + "</ifGetDeviceInfoList>\n" + "<password>" + escapeXml(this.password) + "</password>\n" + "<deviceInfo>\n" + "<deviceType>" + this.deviceType + "</deviceType>\n" + "<deviceID>" + this.deviceID + "</deviceID>\n" + "<terminalType>" + this.terminalType + "</terminalType>\n" + "</deviceInfo>\n" + "<reqClientType>" + this.reqClientType + "</reqClientType>\n" + "<appID>com.huawei.AimiNote</appID>\n" + "</UserLoginAuthReq>\n";
  }

  /**
   * Replaces the five XML special characters with entity references and copies every other char
   * unchanged; a null input returns null. For example, "a<b&c" becomes "a&lt;b&amp;c". The builder
   * starts at the input length and grows when entities make the output longer.
   */
  private static String escapeXml(String value)
  {
    if (value == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&apos;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
