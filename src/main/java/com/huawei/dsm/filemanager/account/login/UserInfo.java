/*
 * Mutable holder for one account's type, name, password, user id, token and site id. clearUserInfo
 * nulls every field but siteID, and isUserInfoFileWorked is true only when those five cleared
 * fields are all non-null, so a fresh or cleared instance reports false.
 */
package com.huawei.dsm.filemanager.account.login;

public class UserInfo
{
  private String accountName;
  private String accountPassword;
  private String accountType;
  private String siteID;
  private String userId;
  private String userToken;

  /**
   * siteID is left as it is.
   */
  public void clearUserInfo()
  {
    this.accountType = null;
    this.accountName = null;
    this.accountPassword = null;
    this.userId = null;
    this.userToken = null;
  }

  public String getAccountName()
  {
    return this.accountName;
  }

  public String getAccountPassword()
  {
    return this.accountPassword;
  }

  public String getAccountType()
  {
    return this.accountType;
  }

  public String getSiteID()
  {
    return this.siteID;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public String getUserToken()
  {
    return this.userToken;
  }

  public boolean isUserInfoFileWorked()
  {
    // Empty strings count as present; only null fails.
    return (this.accountType != null) && (this.accountName != null) && (this.accountPassword != null) && (this.userId != null) && (this.userToken != null);
  }

  public void setAccountName(String paramString)
  {
    this.accountName = paramString;
  }

  public void setAccountPassword(String paramString)
  {
    this.accountPassword = paramString;
  }

  public void setAccountType(String paramString)
  {
    this.accountType = paramString;
  }

  public void setSiteID(String paramString)
  {
    this.siteID = paramString;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }

  public void setUserToken(String paramString)
  {
    this.userToken = paramString;
  }

  @Override
  public String toString()
  {
    // siteID is not part of this text.
    return "UserInfo [accountType=" + this.accountType + ", accountName=" + this.accountName + ", accountPassword=" + this.accountPassword + ", userId=" + this.userId + ", userToken=" + this.userToken + "]";
  }
}
