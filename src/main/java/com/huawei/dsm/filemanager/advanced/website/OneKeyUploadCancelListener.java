/*
 * Closes the one-key upload dialog without uploading by cancelling it; the stored activity is not
 * used when clicked.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class OneKeyUploadCancelListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    OneKeyUploadCancelListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
