/*
 * Handles the choice in WebSiteActivity's image-source dialog. Item 0 starts camera capture, item
 * 1 opens the local file picker with the pick-image status text, and any other index does nothing.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.R;

class ImageSourceListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    ImageSourceListener(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                this.activity.startCapture();
                return;
            case 1:
                this.activity.getLocalFile(this.activity.getString(R.string.status_pick_image));
                return;
            default:
                return;
        }
    }
}
