/*
 * Click listener for the filter dialog that dismisses the dialog whichever item is chosen,
 * ignoring which one.
 */
package com.huawei.dsm.filemanager.netshare;

import android.content.DialogInterface;

class MyShareDismissListener implements DialogInterface.OnClickListener {
    final MyShareActivity activity;

    MyShareDismissListener(final MyShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
