/*
 * Dialog button listener that only dismisses the dialog, and onClick never reads the stored
 * activity.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    DismissListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
