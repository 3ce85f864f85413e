package com.huawei.dsm.filemanager.download.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.download.DownloadTask;

/**
 * Lets a list owner refresh all rows, one row, or one row's thumbnail, and drop a task.
 */
public abstract interface ListRefreshCallback
{
  public abstract void refreshListView();

  public abstract void refreshListView(int paramInt);

  /**
   * Called from a pool thread, not the UI thread.
   */
  public abstract void refreshListView(String paramString, Bitmap paramBitmap, ImageView paramImageView);

  public abstract void remove(DownloadTask paramDownloadTask);
}
