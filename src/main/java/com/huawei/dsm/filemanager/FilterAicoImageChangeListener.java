/*
 * Flips the aico image checkbox in NewSettingActivity and saves its new state as
 * "filter_is_aico_image" in the "setting" preferences.
 */
package com.huawei.dsm.filemanager;

import android.content.SharedPreferences;
import android.preference.Preference;

class FilterAicoImageChangeListener
        implements
            Preference.OnPreferenceChangeListener {
    final NewSettingActivity activity;

    FilterAicoImageChangeListener(NewSettingActivity newSettingActivity) {
        this.activity = newSettingActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            Object obj) {
        SharedPreferences.Editor edit = this.activity
                .getSharedPreferences("setting", 0).edit();
        // The value passed in is not read; what is saved is the checkbox state after this flip.
        if (this.activity.aicoImagePreference.isChecked())
            this.activity.aicoImagePreference.setChecked(false);
        else
            this.activity.aicoImagePreference.setChecked(true);
        edit.putBoolean("filter_is_aico_image",
                this.activity.aicoImagePreference.isChecked()).commit();
        return true;
    }
}
