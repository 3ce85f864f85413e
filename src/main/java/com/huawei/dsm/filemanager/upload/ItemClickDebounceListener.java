/*
 * Handles a tap on an in-progress row's button. Taps within 80 ms of the last one are dropped, and
 * otherwise the action depends on the task's state. Failed tasks are retried, paused tasks are
 * removed through handler message 7, and running tasks are cancelled and removed.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.ContentValues;
import android.os.Message;
import android.util.Log;
import android.view.View;

class ItemClickDebounceListener implements View.OnClickListener {
    final ManageUploadsActivity activity;

    ItemClickDebounceListener(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View arg0) {
        long times = System.currentTimeMillis() - this.activity.timestamp;
        // The timestamp moves on every tap, even an ignored one, so a burst of rapid taps stays
        // ignored until an 80 ms gap appears.
        this.activity.timestamp = System.currentTimeMillis();
        Log.i("ManageUploadsActivity", "两次点击的时间间隔为" + times);
        // Clicks following the previous one within 80 ms are ignored
        if (times >= 80) {
            // The view tag must be a ContentValues holding a position, which is checked against
            // the task list size before use.
            int pos = ((ContentValues) arg0.getTag()).getAsInteger("position").intValue();
            if (pos >= 0 && pos < this.activity.uploadManager.getTasks().size()) {
                UploadTask task = (UploadTask) this.activity.uploadManager.getTasks().get(pos);
                UploadState state = task.getState();
                if (state == UploadState.FAILED) {
                    // When the manager is busy, the retry goes through reuploadTask. Otherwise the
                    // item's status is set to 2, and the task is taken out by index and re-added
                    // through addTask.
                    if (this.activity.uploadManager.isBusy()) {
                        this.activity.uploadManager.reuploadTask(task);
                    } else {
                        task.getItem().setStatus(2);
                        this.activity.uploadManager.getTasks().remove(pos);
                        this.activity.uploadManager.addTask(task);
                        // Message 4 refreshes the in-progress adapter.
                        this.activity.handler.sendEmptyMessage(4);
                    }
                } else if (state == UploadState.PAUSE) {
                    Log.i("ManageUploadsActivity", "暂停下载");
                    Message msg1 = new Message();
                    msg1.obj = task;
                    msg1.what = 7;
                    this.activity.handler.sendMessage(msg1);
                } else if (state == UploadState.UPLOADING || state == UploadState.REUPLOAD) {
                    Log.i("ManageUploadsActivity", "取消下载");
                    // Removal here is by index, while message 7 removes by task object.
                    task.cancel();
                    this.activity.uploadManager.getTasks().remove(pos);
                    this.activity.handler.sendEmptyMessage(4);
                }
            }
        }
    }
}
