/*
 * Plain holder for a reply's message, return code and timestamp; toString puts two spaces before
 * the timestamp.
 */
package com.huawei.dsm.filemanager.account.login;

public class TimestampJsonObject
{
  public String msg;
  public String returnCode;
  public String timestamp;

  @Override
  public String toString()
  {
    return this.msg + " " + this.returnCode + "  " + this.timestamp;
  }
}
