package com.huawei.dsm.filemanager;

import android.preference.Preference;

import com.huawei.dsm.filemanager.util.HttpSettingsDialog;

/**
 * Opens the FTP share settings (HttpSettingsDialog, type 1) and refreshes the account state
 * when that dialog is dismissed.
 */
class PreferenceDialogClickListener
        implements
            Preference.OnPreferenceClickListener {
    final NewSettingActivity settingActivity;

    PreferenceDialogClickListener(NewSettingActivity newSettingActivity) {
        this.settingActivity = newSettingActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        HttpSettingsDialog instance = new HttpSettingsDialog(
                this.settingActivity, 1);
        instance.show();
        instance.setOnDismissListener(new PreferenceDialogDismissListener(
                this));
        // Returns false, leaving the preference's default click handling in place.
        return false;
    }
}
