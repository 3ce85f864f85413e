/*
 * Dialog button listener that finishes ShortcutActivity when pressed, closing it without calling
 * createShortcut.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ShortcutCancelListener implements DialogInterface.OnClickListener
{
    private final ShortcutActivity activity;

    ShortcutCancelListener(ShortcutActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
