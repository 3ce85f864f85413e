/*
 * Cancel listener for the shortcut dialog: when the dialog is cancelled, for example with the back
 * key, ShortcutActivity is finished.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ShortcutDismissListener implements DialogInterface.OnCancelListener
{
    private final ShortcutActivity activity;

    ShortcutDismissListener(ShortcutActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
