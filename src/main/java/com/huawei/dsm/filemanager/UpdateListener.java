/*
 * Dialog button listener that calls the activity's refreshList on each click, whichever button
 * index is passed.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class UpdateListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    UpdateListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.refreshList();
    }
}
