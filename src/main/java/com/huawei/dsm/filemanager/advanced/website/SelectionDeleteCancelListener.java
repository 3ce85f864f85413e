/*
 * Dismisses the multi-selection delete dialog on cancel; the adapter's current selection is kept,
 * and onClick never reads the parent reference.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class SelectionDeleteCancelListener implements DialogInterface.OnClickListener {
    final WebSiteToolbarClickListener parent;

    SelectionDeleteCancelListener(WebSiteToolbarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
