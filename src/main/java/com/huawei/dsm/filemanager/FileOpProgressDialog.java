package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog that records its dismissal in the static copyCancelled flag shared with the
 * activity.
 */
class FileOpProgressDialog extends ProgressDialog {

    FileOpProgressDialog(FileOpHandler fileOpHandler, Context paramContext) {
        super(paramContext);
        this.handler = fileOpHandler;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is set after super.dismiss(), so it only goes true once the dialog has been
        // closed.
        FileManagerActivity.copyCancelled = true;
    }

    final FileOpHandler handler;
}
