package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Click listener with an empty onClick. Pressing a button wired to it causes nothing beyond the
 * dialog's own default behaviour.
 */
class NoOpClickListenerB implements DialogInterface.OnClickListener {
    NoOpClickListenerB(FileManagerActivity paramFileManagerActivity) {
        this.activity = paramFileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

    final FileManagerActivity activity;
}
