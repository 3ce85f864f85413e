package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * OK of the backup dialog: asks for the backup folder, and the result backs up the context file.
 */
class BackupConfirmListener implements DialogInterface.OnClickListener {
    BackupConfirmListener(FileManagerActivity paramFileManagerActivity) {
        this.activity = paramFileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.backupToDirectory();
    }

    final FileManagerActivity activity;
}
