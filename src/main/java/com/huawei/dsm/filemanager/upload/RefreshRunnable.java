/*
 * Asks the handler to refresh the in-progress list with message 4, but only while pageMode is 0.
 * On the done page it does nothing.
 */
package com.huawei.dsm.filemanager.upload;

import android.os.Message;

class RefreshRunnable implements Runnable {
    final ManageUploadsActivity activity;

    RefreshRunnable(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        if (this.activity.pageMode == 0) {
            Message msg1 = new Message();
            msg1.what = 4;
            this.activity.handler.sendMessage(msg1);
        }
    }
}
