package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Cancel listener for the zip loading dialog. It reaches the activity through ZipConfirmListener
 * and sets the cancelled flag on compressionTask when that task exists and is running.
 */
class ZipCancelListener implements DialogInterface.OnCancelListener {

    ZipCancelListener(ZipConfirmListener zipConfirmListener) {
        this.zipListener = zipConfirmListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.zipListener.activity.compressionTask != null && this.zipListener.activity.compressionTask.isRunning()) {
            this.zipListener.activity.compressionTask.setCancelled(true);
        }
    }

    final ZipConfirmListener zipListener;
}
