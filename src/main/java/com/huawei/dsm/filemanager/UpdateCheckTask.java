/*
 * Asks the upgrade server whether a newer package exists and reports the answer to the about
 * dialog's handler. It posts the request data and dismisses any progress dialog. It then sends
 * what 2 with the last UpdateComponent when the status is 0 and the list is non-empty. It sends
 * what 1 with a message string for status 1, for any other status, and for a missing or wrongly
 * typed response. Every message carries immediately in arg1 as 1 or 0.
 */
package com.huawei.dsm.filemanager;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;
import com.huawei.dsm.filemanager.account.upgrade.UpgradeBean;
import com.huawei.dsm.filemanager.account.upgrade.UpgradeHttpHelper;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.util.List;

class UpdateCheckTask implements Runnable {
  
  private final String requestData;
  
  private final boolean immediately;

  final AboutAppDialog activity;

  UpdateCheckTask(AboutAppDialog activity,
      String requestData, boolean immediately) {
    this.activity = activity;
    this.requestData = requestData;
    this.immediately = immediately;
  }
  
  @Override
  public void run() {
    UpgradeHttpHelper helper = new UpgradeHttpHelper(requestData);
    Object o = helper.sendHttpRequest(NotepadServerConstants.UPGRADE_TSS_URL);
    // The progress dialog is dismissed before the reply is examined, whatever the outcome.
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
    if (o != null && (o instanceof UpgradeBean)) {
      UpgradeBean upgradeBean = (UpgradeBean) o;
      String status = upgradeBean.getStatus();
      if ("0".equals(status)) {
        List list = upgradeBean.getList();
        // With status 0 and a null or empty list, no message is sent at all.
        if (list != null && list.size() > 0) {
          // The last entry of the list is taken as the update offered.
          UpdateComponent us = (UpdateComponent) list.get(
              list.size() - 1);
            Log.i("AboutAppDialog", "Has update apk");                    
            Message msg = new Message();
            msg.what = 2;
            msg.obj = us;
            msg.arg1 = immediately ? 1 : 0;
            activity.handler.sendMessage(msg);
        }
      } else if ("1".equals(status)) {
          Log.i("AboutAppDialog", "No more update apk");
          Message msg = new Message();
          msg.what = 1;
          msg.obj = activity.context.getString(R.string.about_notepad_already_newest_version);
          msg.arg1 = immediately ? 1 : 0;
          activity.handler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = activity.context.getString(R.string.server_error);
        msg.arg1 = immediately ? 1 : 0;
        activity.handler.sendMessage(msg);
      }
    } else {
      // Reached when the request returned null or an object other than an UpgradeBean.
      Message msg = new Message();
      msg.what = 1;
      msg.obj = activity.context.getString(R.string.error_data_return);
      msg.arg1 = immediately ? 1 : 0;
      activity.handler.sendMessage(msg);
    }
  }
}
