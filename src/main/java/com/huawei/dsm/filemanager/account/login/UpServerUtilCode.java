/*
 * Return-code strings for server replies; ACCOUNT_TO_REGISTER and OPERATION_SUCCESS share the
 * value "0", so they cannot be told apart by value.
 */
package com.huawei.dsm.filemanager.account.login;

public class UpServerUtilCode
{
  public static final String ACCOUNT_NOT_TO_REGISTER = "1";
  public static final String ACCOUNT_NO_EMAIL = "70002008";
  public static final String ACCOUNT_TO_REGISTER = "0";
  public static final String ERR_PASSWORD = "70002003";
  public static final String NO_USER_ERROR = "70002001";
  public static final String OPERATION_SUCCESS = "0";
}
