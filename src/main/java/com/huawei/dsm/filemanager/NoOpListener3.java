/*
 * Dialog click listener whose onClick does nothing, and the activity reference it holds is never
 * read here.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class NoOpListener3 implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    NoOpListener3(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

    }
}
