package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing when called. The stored activity and the button index
 * are both ignored.
 */
class NoOpClickListenerC implements DialogInterface.OnClickListener {
    NoOpClickListenerC(FileManagerActivity paramFileManagerActivity) {
        this.activity = paramFileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

    final FileManagerActivity activity;
}
