/*
 * Runs ShareActivity's UI work for each message code and owns the one waiting dialog that it shows
 * and hides.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.util.DownloadProgressDialog;
import com.huawei.dsm.filemanager.download.DownloadTask;

class ShareActivityHandler extends Handler
{
  /**
   * Created on the first show and reused after that; the user cannot cancel it, so only code 9
   * removes it.
   */
  private ProgressDialog progressDialog;
  final ShareActivity activity;

  ShareActivityHandler(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  private void dimissWaitingDialog()
  {
    // Hiding before any show does nothing.
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  private void initWaitingDialog()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setMessage(this.activity.getString(R.string.webdisk_refreshing));
  }

  private void showWaitingDialog()
  {
    if (this.progressDialog == null)
      initWaitingDialog();
    this.progressDialog.show();
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // Codes not listed return without showing the toast below.
    default:
      return;
    case 4:
      this.activity.refresh();
      return;
    case 1:
      this.activity.notifyDataSetChange();
      return;
    case 8:
      showWaitingDialog();
      return;
    case 9:
      dimissWaitingDialog();
      return;
    case 2:
      Log.i("WebDiskBaseActivity", "show progressBar");
      new DownloadProgressDialog(this.activity, (DownloadTask)paramMessage.obj).show();
      return;
    // Code 20 falls out of the switch to the toast, which reads arg1 as a string resource ID.
    case 20:
    }
    Toast.makeText(this.activity, paramMessage.arg1, Toast.LENGTH_SHORT).show();
  }
}
