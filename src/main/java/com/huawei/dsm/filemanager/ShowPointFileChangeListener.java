/*
 * Flips the show point file checkbox in NewSettingActivity, saves its state as "show_point_file"
 * in the "setting" preferences, then broadcasts "refresh".
 */
package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

class ShowPointFileChangeListener implements
        Preference.OnPreferenceChangeListener {
    final NewSettingActivity activity;

    ShowPointFileChangeListener(
            NewSettingActivity newSettingActivity) {
        this.activity = newSettingActivity;
    }

    @Override
    public boolean onPreferenceChange(
            Preference preference, Object obj) {
        SharedPreferences.Editor edit = this.activity
                .getSharedPreferences("setting", 0).edit();
        if (this.activity.showPointPreference.isChecked())
            this.activity.showPointPreference.setChecked(false);
        else
            this.activity.showPointPreference.setChecked(true);
        edit.putBoolean("show_point_file",
                this.activity.showPointPreference.isChecked()).commit();
        // Sent after commit, so receivers that read the setting see the new value.
        this.activity.sendBroadcast(new Intent("refresh"));
        return true;
    }
}
