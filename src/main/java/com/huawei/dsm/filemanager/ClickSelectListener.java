/*
 * Dialog listener that stores the clicked item index as the search condition's selected choice and
 * leaves the dialog open.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ClickSelectListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ClickSelectListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.searchCondition.setSelectedChoice(which);
    }
}
