/*
 * Serializable listener told when a download starts and when it finishes.
 */
package com.huawei.dsm.filemanager.download.util;

import java.io.Serializable;

public abstract interface DownloadCallback extends Serializable
{
  public abstract void onDownloadFinish(String paramString);

  public abstract void onDownloadStart();
}
