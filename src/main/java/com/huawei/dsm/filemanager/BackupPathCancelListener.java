/*
 * Negative button of the missing backup folder dialog; it does nothing, so "commonbackuppath" in
 * the "setting" preferences stays unchanged.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class BackupPathCancelListener
        implements
            DialogInterface.OnClickListener {
    final BackupPathChangeListener owner;

    BackupPathCancelListener(BackupPathChangeListener backupPathChangeListener) {
        this.owner = backupPathChangeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
