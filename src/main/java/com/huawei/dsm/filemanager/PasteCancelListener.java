/*
 * Cancel listener for the loading dialog opened by PasteConfirmListener. It reaches the activity
 * through that listener and sets the cancelled flag on compressionTask if the task exists and
 * reports running.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class PasteCancelListener implements DialogInterface.OnCancelListener {

    PasteCancelListener(PasteConfirmListener pasteConfirmListener) {
        this.pasteListener = pasteConfirmListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null or finished task is left alone, so cancelling after the work ends changes
        // nothing.
        if (this.pasteListener.activity.compressionTask != null && this.pasteListener.activity.compressionTask.isRunning()) {
            this.pasteListener.activity.compressionTask.setCancelled(true);
        }
    }

    final PasteConfirmListener pasteListener;
}
