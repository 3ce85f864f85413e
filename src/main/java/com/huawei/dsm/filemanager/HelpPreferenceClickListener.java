/*
 * Opens an HttpSettingsDialog from the settings screen and hooks HelpDismissListener to it, so the
 * account state is refreshed when the dialog closes.
 */
package com.huawei.dsm.filemanager;

import android.preference.Preference;

import com.huawei.dsm.filemanager.util.HttpSettingsDialog;

class HelpPreferenceClickListener
        implements
            Preference.OnPreferenceClickListener {
    final NewSettingActivity settingActivity;

    HelpPreferenceClickListener(NewSettingActivity t) {
        this.settingActivity = t;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        HttpSettingsDialog instance = new HttpSettingsDialog(
                this.settingActivity);
        instance.show();
        instance.setOnDismissListener(new HelpDismissListener(
                this));
        // Returning false reports the click as not handled.
        return false;
    }
}
