/*
 * Finishes a backup on the handler's thread: it clears the activity's backup flags, closes the
 * progress dialog if one exists, broadcasts a refresh action, toasts the backup path and redraws
 * the toolbar grid.
 */
package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BackupResultHandler extends Handler
{
    private final XpackageManager activity;

    BackupResultHandler(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message contents are never read, so any message sent here ends the backup state on
        // both flags.
        activity.backupAll = false;
        activity.backupRunning = false;
        // Only the toolbar backup shows the progress dialog; the one-key backup has none.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // The broadcast is sent before the toast and grid refresh, so receivers of the refresh
        // action are notified first.
        Intent intent = new Intent("refresh");

        activity.sendBroadcast(intent);
        Toast.makeText(activity, activity.getString(R.string.backup_app_backupsucesspath) + activity
                             .backupPath, Toast.LENGTH_SHORT).show();
        activity.gridAdapter.notifyDataSetChanged();
    }
}
