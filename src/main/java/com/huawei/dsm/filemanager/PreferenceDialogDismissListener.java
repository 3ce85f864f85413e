/*
 * Refreshes the NewSettingActivity account state when the dialog opened by
 * PreferenceDialogClickListener is dismissed, reaching the activity through that listener.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class PreferenceDialogDismissListener
        implements
            DialogInterface.OnDismissListener {
    final PreferenceDialogClickListener parent;

    PreferenceDialogDismissListener(PreferenceDialogClickListener preferenceDialogClickListener) {
        this.parent = preferenceDialogClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.parent.settingActivity.refreshAccountState();
    }
}
