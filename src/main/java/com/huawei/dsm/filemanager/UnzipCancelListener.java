package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Cancel listener for the extraction loading dialog. It follows the UnzipConfirmListener back to
 * the activity and marks compressionTask cancelled, but only when the task exists and is still
 * running.
 */
class UnzipCancelListener implements DialogInterface.OnCancelListener {

    UnzipCancelListener(UnzipConfirmListener unzipConfirmListener) {
        this.unzipListener = unzipConfirmListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.unzipListener.activity.compressionTask != null && this.unzipListener.activity.compressionTask.isRunning()) {
            this.unzipListener.activity.compressionTask.setCancelled(true);
        }
    }

    final UnzipConfirmListener unzipListener;
}
