/*
 * Click listener for the open-share filter dialog that dismisses the dialog on any choice, without
 * looking at which item was picked.
 */
package com.huawei.dsm.filemanager.netshare;

import android.content.DialogInterface;

class OpenShareDismissListener implements DialogInterface.OnClickListener {
    final OpenShareActivity activity;

    OpenShareDismissListener(final OpenShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
