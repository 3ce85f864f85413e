/*
 * Hands control to the activity's refreshList for any button and dialog that fires it, using
 * neither argument.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Dialog button that reloads the activity view via refreshList().
 */
class RefreshClickListener implements DialogInterface.OnClickListener {
    RefreshClickListener(FileManagerActivity paramFileManagerActivity) {
        this.activity = paramFileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.refreshList();
    }

    final FileManagerActivity activity;
}
