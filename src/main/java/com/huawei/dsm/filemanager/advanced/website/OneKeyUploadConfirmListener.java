/*
 * Starts the one-key batch upload when the confirm button of the dialog is pressed, using the path
 * list given at construction.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;

import java.util.ArrayList;

class OneKeyUploadConfirmListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;
    private final ArrayList pathList;

    OneKeyUploadConfirmListener(WebSiteActivity webSiteActivity, ArrayList arrayList) {
        this.activity = webSiteActivity;
        this.pathList = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.activity, R.string.website_one_key_upload_prepare, Toast.LENGTH_SHORT).show();
        // Shows the prepare toast first, then hands the paths to UploadHelper with the account,
        // the catalog currently open in the activity and the activity's upload listener, so the
        // files go into that catalog.
        UploadHelper.uploadInBatches(this.activity, WebSiteActivity.getAccountID(), this.pathList, this.activity.getCurrentcatalogID(), this.activity.uploadlistener);
    }
}
