/*
 * Dialog listener that turns the search condition's selection flag off, reloads the activity so
 * the change takes effect, and dismisses the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ResetSelectionListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ResetSelectionListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.searchCondition.setSelection(false);
        this.activity.reload();
        dialog.dismiss();
    }
}
