/*
 * Cancel button of the batch-rename dialog; it only dismisses the dialog and sends no rename
 * request.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class BatchRenameCancelListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    BatchRenameCancelListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
