/*
 * Handles the two buttons of the upgrade prompt. The positive button opens the activity's
 * upgradeUrl in a VIEW intent and finishes the activity, and the negative button cancels the
 * dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpgradeDialogListener implements DialogInterface.OnClickListener {
    UpgradeDialogListener(FileManagerActivity paramFileManagerActivity) {
        this.activity = paramFileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int paramInt) {
        switch (paramInt) {
            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any
            // other index is ignored.
            case -1:
                dialog.dismiss();
                Uri uri = Uri.parse(this.activity.upgradeUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(intent);
                // The activity finishes right after launching the viewer, so the app closes once
                // the upgrade page opens.
                this.activity.finish();
                break;
            case -2:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    final FileManagerActivity activity;
}
