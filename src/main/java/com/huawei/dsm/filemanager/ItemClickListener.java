/*
 * Dialog item listener that passes the clicked index unchanged to the activity's handleOption and
 * does not dismiss the dialog itself.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ItemClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.handleOption(which);
    }
}
