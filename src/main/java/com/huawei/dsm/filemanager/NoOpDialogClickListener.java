/*
 * Dialog button listener for SearchActivity whose onClick takes no action, so any effect of the
 * press comes from the dialog itself.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    private final SearchActivity activity;

    NoOpDialogClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
