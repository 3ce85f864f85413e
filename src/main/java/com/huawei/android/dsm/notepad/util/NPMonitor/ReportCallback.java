/*
 * Receives one success flag for each finished report send.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor;

public abstract interface ReportCallback
{
  public abstract void onComplete(boolean success);
}
