/*
 * Handler that shows and hides a progress dialog on request. Message 1 creates and shows a new
 * DismissTrackingProgressDialog and sets the renaming title when arg1 is 4. Message 2 dismisses
 * the current dialog if it is showing.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {
    final SearchActivity activity;

    ProgressMessageHandler(final SearchActivity activity) {
        super();
        this.progressDialog = null;
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                // Each message 1 replaces the stored reference, so message 2 can only dismiss the
                // most recent dialog.
                this.progressDialog = new DismissTrackingProgressDialog(this, this.activity);
                if (4 == message.arg1) {
                    this.progressDialog.setTitle(R.string.file_renamimg);
                }
                this.progressDialog.show();
                break;
            case 2:
                // Covers a message 2 that arrives before any message 1, or after the dialog is
                // already closed.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private ProgressDialog progressDialog;
}
