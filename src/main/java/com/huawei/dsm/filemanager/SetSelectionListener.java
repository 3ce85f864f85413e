/*
 * Dialog listener that turns the search condition's selection flag on, reloads the activity so the
 * change takes effect, and dismisses the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class SetSelectionListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    SetSelectionListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.searchCondition.setSelection(true);
        this.activity.reload();
        dialog.dismiss();
    }
}
