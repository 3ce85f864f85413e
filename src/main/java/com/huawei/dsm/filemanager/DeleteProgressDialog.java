package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Delete progress dialog. Like the rename, copy and move dialog, it sets copyCancelled once it
 * is closed.
 */
class DeleteProgressDialog extends ProgressDialog {

    DeleteProgressDialog(FileOpHandler fileOpHandler, Context paramContext) {
        super(paramContext);
        this.handler = fileOpHandler;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FileManagerActivity.copyCancelled = true;
    }

    final FileOpHandler handler;
}
