/*
 * Handles OK on the dialog offered for a backup folder that does not exist. Paths under the
 * activity's storagePath are saved, created and announced with a "refresh" broadcast. Any other
 * path is rolled back in the preference and reported with a toast.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;

class BackupPathOkListener
        implements
            DialogInterface.OnClickListener {
    private final Object value;
    final BackupPathChangeListener owner;
    private final SharedPreferences preferences;
    private final File file;

    BackupPathOkListener(BackupPathChangeListener backupPathChangeListener,
            Object obj, File file,
            SharedPreferences sharedPreferences) {
        this.owner = backupPathChangeListener;
        this.value = obj;
        this.file = file;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The prefix includes a trailing slash, e.g. with storagePath "/sd" the value "/sd/bak"
        // passes while "/sd" itself and "/data/bak" do not.
        if (this.value.toString().startsWith(
                new StringBuilder(String.valueOf(this.owner.activity.storagePath))
                        .append("/").toString())) {
            this.owner.activity.backupDirPreference
                    .setSummary(this.value.toString());
            this.owner.activity
                    .getSharedPreferences("setting", 0).edit()
                    .putString("commonbackuppath", this.value.toString())
                    .commit();
            // The path is saved and shown before the folder is created.
            this.file.mkdirs();
            this.owner.activity.sendBroadcast(new Intent(
                    "refresh"));
        } else {
            // Resets the text to "commonbackuppath" from the preferences passed in, or to
            // storagePath + "/dsmbackups/app" when that key is absent, e.g. "/sd/dsmbackups/app".
            this.owner.activity.backupDirPreference.setText(this.preferences
                    .getString(
                            "commonbackuppath",
                            new StringBuilder(
                                    String.valueOf(this.owner.activity.storagePath))
                                    .append("/").append("dsmbackups")
                                    .append("/").append("app").toString()));
            Toast.makeText(this.owner.activity,
                    R.string.backup_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
