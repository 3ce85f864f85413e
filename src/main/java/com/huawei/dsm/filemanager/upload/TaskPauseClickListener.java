package com.huawei.dsm.filemanager.upload;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

/**
 * Item indexes: 0 open, 1 remove. Open uses the task held by this listener, so it stays on
 * the same task if the list has changed.
 */
class TaskPauseClickListener implements DialogInterface.OnClickListener {
    final ManageUploadsActivity activity;
    private final int position;
    private final UploadTask task;

    TaskPauseClickListener(ManageUploadsActivity owner, int position2, UploadTask task2) {
        this.activity = owner;
        this.position = position2;
        this.task = task2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.openFile(this.task.getItem().getPath());
        }
        if (which == 1) {
            Log.i("ManageUploadsActivity", "暂停下载");
            Message msg1 = new Message();
            msg1.obj = this.task;
            msg1.what = 7;
            this.activity.handler.sendMessage(msg1);
        }
    }
}
