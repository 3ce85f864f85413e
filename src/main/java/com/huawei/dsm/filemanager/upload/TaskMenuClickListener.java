/*
 * Carries out the entry picked in an in-progress task's menu: 0 opens its file, 1 retries it
 * through reuploadTask, and 2 sends message 7, which removes the task from the list and refreshes
 * it.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

class TaskMenuClickListener implements DialogInterface.OnClickListener {
    final ManageUploadsActivity activity;
    private final UploadTask task;

    TaskMenuClickListener(ManageUploadsActivity owner, UploadTask task2) {
        this.activity = owner;
        this.task = task2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.openFile(this.task.getItem().getPath());
        }
        if (which == 1) {
            this.activity.uploadManager.reuploadTask(this.task);
        }
        if (which == 2) {
            Log.i("ManageUploadsActivity", "暂停下载");
            Message msg1 = new Message();
            // The task object is sent so that the handler can remove it by object rather than by
            // row position.
            msg1.obj = this.task;
            msg1.what = 7;
            this.activity.handler.sendMessage(msg1);
        }
    }
}
