/*
 * Dialog button listener for XpackageManager whose onClick does nothing; the press has only the
 * dialog's own effect.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class NoOpXpackageDialogListener implements DialogInterface.OnClickListener
{
    private final XpackageManager activity;

    NoOpXpackageDialogListener(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
