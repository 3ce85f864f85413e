/*
 * Progress dialog that sets the static FileManagerActivity.copyCancelled flag to true each time
 * dismiss is called on it, after the normal dismissal runs.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.Context;

class DismissTrackingProgressDialog extends ProgressDialog {
    final ProgressMessageHandler handler;

    DismissTrackingProgressDialog(final ProgressMessageHandler handler, final Context context) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FileManagerActivity.copyCancelled = true;
    }
}
