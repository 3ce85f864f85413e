/*
 * Dialog button handler for LocalSearch that does nothing, so pressing it only closes the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class CancelClickListener
        implements
            DialogInterface.OnClickListener {
    final LocalSearch activity;

    CancelClickListener(LocalSearch localSearch) {
        this.activity = localSearch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
