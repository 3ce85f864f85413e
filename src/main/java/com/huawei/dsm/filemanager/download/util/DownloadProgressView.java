/*
 * Binds one download task to a progress bar and two text views and keeps them current by polling
 * the task through a Handler. setDownloadTask clears any queued messages and posts the task's
 * status as the message code. The handler updates the views for that status and, for states that
 * are not final, reposts the task's current status three seconds later. Final states clear the
 * queue so polling stops, and clearMessages lets callers stop it as well.
 */
package com.huawei.dsm.filemanager.download.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadTask;

public class DownloadProgressView
{
  DownloadTask downloadTask;
  private Handler handler = new DownloadProgressHandler(this);
  private ProgressBar progressBar;
  TextView statusView;
  private TextView textView;
  private String titlePrefix;

  public DownloadProgressView(ProgressBar paramProgressBar, TextView paramTextView, String paramString, TextView paramTextView1)
  {
    this.progressBar = paramProgressBar;
    this.textView = paramTextView;
    this.titlePrefix = paramString;
    this.statusView = paramTextView1;
  }

  /**
   * Codes 0 to 9 cover every status the handler recognizes, so removing them all stops the polling
   * loop.
   */
  public void clearMessages()
  {
    for (int i = 0; i <= 9; i++)
      this.handler.removeMessages(i);
  }

  public void setDownloadTask(DownloadTask paramDownloadTask)
  {
    this.downloadTask = paramDownloadTask;
    for (int i = 0; i <= 9; i++)
      this.handler.removeMessages(i);
    // Posting without delay makes the first refresh happen right away; the handler then keeps the
    // cycle going.
    this.handler.sendEmptyMessage(paramDownloadTask.getStatus());
  }

  public void setProgress(int paramInt)
  {
    this.progressBar.setProgress(paramInt);
  }

  public void setStatusText(String paramString)
  {
    // The prefix given at construction comes first, so progress text reads prefix followed by the
    // percentage and sizes.
    this.textView.setText(this.titlePrefix + paramString);
  }

  public void setStatusTextResId(int paramInt)
  {
    this.textView.setText(paramInt);
  }

  static class DownloadProgressHandler extends Handler
  {
    final DownloadProgressView owner;

    DownloadProgressHandler(DownloadProgressView paramDownloadProgressView)
    {
      this.owner = paramDownloadProgressView;
    }

    // Message codes are the task's status values; non-final states are polled again every 3 seconds.
    @Override
    public void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      // A paused task shows its saved file name in the status view, then the flag is cleared so
      // this happens only on the first message after the pause.
      if (this.owner.downloadTask.isPaused())
      {
        this.owner.statusView.setText(this.owner.downloadTask.getSavedName());
        this.owner.downloadTask.setPaused(false);
      }
      switch (paramMessage.what)
      {
      case 0:
      {
        int i = this.owner.downloadTask.getProgress();
        this.owner.setProgress(i);
        // With progress 42 the text becomes the title prefix plus 42%(downloaded/total), both
        // sizes formatted by ArchiveUtil.
        this.owner.setStatusText(i + "%(" + ArchiveUtil.formatSize(this.owner.downloadTask.getDownloadedBytes()) + "/" + ArchiveUtil.formatSize(this.owner.downloadTask.getTotalBytes()) + ")");
        Log.i("DownloadProgress", "刷新进度：" + i + "%");
        break;
      }
      case 1:
        Log.i("DownloadProgress", "连接超时");
        // Timeout is final: pending polls are dropped and the return skips the reschedule at the
        // end.
        this.owner.clearMessages();
        this.owner.setStatusTextResId(R.string.download_connect_timeout);
        return;
      case 2:
        Log.i("DownloadProgress", "建立下载链接");
        this.owner.setStatusTextResId(R.string.download_connect);
        break;
      case 3:
        this.owner.setStatusTextResId(R.string.download_retry);
        break;
      case 4:
        Log.i("DownloadProgress", "任务完成");
        this.owner.clearMessages();
        return;
      case 6:
        this.owner.setStatusTextResId(R.string.download_wait);
        break;
      case 7:
        Log.i("DownloadProgress", "创建文件错误");
        this.owner.clearMessages();
        this.owner.setStatusTextResId(R.string.download_create_file_error);
        return;
      case 8:
        Log.i("DownloadProgress", "读取文件超时");
        this.owner.clearMessages();
        this.owner.setStatusTextResId(R.string.download_read_inputstream_error);
        return;
      case 9:
        Log.i("DownloadProgress", "文件长度错误");
        this.owner.clearMessages();
        this.owner.setStatusTextResId(R.string.download_file_length_error);
        return;
      default:
        break;
      }
      // Codes not listed, such as 5, also reach this point, so they keep being polled with no view
      // change.
      sendEmptyMessageDelayed(this.owner.downloadTask.getStatus(), 3000L);
    }
  }
}
