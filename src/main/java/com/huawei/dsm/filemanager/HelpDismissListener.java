/*
 * When the settings dialog opened by HelpPreferenceClickListener closes, asks NewSettingActivity
 * to refresh its account state.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class HelpDismissListener
        implements
            DialogInterface.OnDismissListener {
    final HelpPreferenceClickListener parent;

    HelpDismissListener(HelpPreferenceClickListener helpPreferenceClickListener) {
        this.parent = helpPreferenceClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.parent.settingActivity.refreshAccountState();
    }
}
