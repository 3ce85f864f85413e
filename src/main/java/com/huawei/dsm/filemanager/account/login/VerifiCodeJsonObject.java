/*
 * Plain holder for a verification reply's message, return code and id, joined by spaces in
 * toString.
 */
package com.huawei.dsm.filemanager.account.login;

public class VerifiCodeJsonObject
{
  public String dsmId;
  public String msg;
  public String returnCode;

  @Override
  public String toString()
  {
    return this.msg + " " + this.returnCode + " " + this.dsmId;
  }
}
