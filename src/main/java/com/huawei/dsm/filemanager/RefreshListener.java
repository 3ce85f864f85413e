/*
 * Dialog button listener that runs the activity's search again through startSearch on every click,
 * whichever button index is passed.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class RefreshListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    RefreshListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.startSearch();
    }
}
