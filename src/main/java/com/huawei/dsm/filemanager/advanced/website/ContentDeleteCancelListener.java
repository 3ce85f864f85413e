/*
 * Dismisses the content delete dialog on cancel, leaving the adapter and contents untouched;
 * onClick never reads the parent reference.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class ContentDeleteCancelListener implements DialogInterface.OnClickListener {
    final ContentMenuListener parent;

    ContentDeleteCancelListener(ContentMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
