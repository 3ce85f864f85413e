package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Cancelling the unzip progress dialog flags the archive task, but only when it exists and is
 * running.
 */
class UnzipCancelListener implements DialogInterface.OnCancelListener {

    UnzipCancelListener(UnzipConfirmListener unzipConfirmListener) {
        this.unzipListener = unzipConfirmListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.unzipListener.activity.archiveTask != null && this.unzipListener.activity.archiveTask.isRunning()) {
            this.unzipListener.activity.archiveTask.setCancelled(true);
        }
    }

    final UnzipConfirmListener unzipListener;
}
