/*
 * Cancel button of the name-input dialog. It does nothing itself, because clicking an AlertDialog
 * button already closes the dialog.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class NameInputCancelListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    NameInputCancelListener(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
