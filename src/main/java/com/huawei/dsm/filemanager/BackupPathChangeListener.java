/*
 * Checks a backup folder chosen in the settings screen. An existing folder becomes the preference
 * summary and is saved as "commonbackuppath" in the "setting" preferences. A missing one opens a
 * dialog whose OK button goes to BackupPathOkListener and whose Cancel button goes to
 * BackupPathCancelListener.
 */
package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

import java.io.File;

class BackupPathChangeListener
        implements
            Preference.OnPreferenceChangeListener {
    private final SharedPreferences preferences;
    final NewSettingActivity activity;

    BackupPathChangeListener(NewSettingActivity newSettingActivity,
            SharedPreferences sharedPreferences) {
        this.activity = newSettingActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preferenc,
            Object newValue) {
        Log.d("new setting",
                new StringBuilder(String.valueOf(newValue.toString()))
                        .append(" ").append(preferenc.toString()).toString());
        File file = new File(newValue.toString());
        if (file.exists()) {
            this.activity.backupDirPreference.setSummary(newValue
                    .toString());
            this.activity
                    .getSharedPreferences("setting", 0).edit()
                    .putString("commonbackuppath", newValue.toString())
                    .commit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.backup_path_null);
            builder.setMessage(R.string.backup_path_new);
            builder.setPositiveButton(R.string.dialog_ok,
                    new BackupPathOkListener(this, newValue, file,
                            this.preferences));
            builder.setNegativeButton(R.string.dialog_cancel,
                    new BackupPathCancelListener(this));
            builder.create().show();
        }
        // Returns true even while the dialog is still open, so the preference accepts the value
        // before the user answers.
        return true;
    }
}
