/*
 * Dialog click listener that maps the chosen item index to another dialog on the search activity:
 * index 0 opens dialog 7 and index 1 opens dialog 3.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ActionChoiceListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ActionChoiceListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which)
        {
            case 0:
                this.activity.showDialog(7);
                break;
            case 1:
                this.activity.showDialog(3);
                break;
        }
        // Any other index opens nothing, but the dialog is dismissed for every choice.
        dialog.dismiss();
    }
}
