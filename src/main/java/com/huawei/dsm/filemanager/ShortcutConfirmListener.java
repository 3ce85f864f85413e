/*
 * Confirms the shortcut dialog: it reads the typed name and either creates a shortcut under it or,
 * when the name is empty, shows a toast instead; ShortcutActivity finishes in both cases.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ShortcutConfirmListener implements DialogInterface.OnClickListener
{
    private final ShortcutActivity activity;
    private final EditText nameInput;

    ShortcutConfirmListener(ShortcutActivity shortcutActivity, EditText editText) {
        activity = shortcutActivity;
        nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();

        // Only a zero-length name is rejected; a name made only of spaces is passed on.
        if (name == null || name.length() == 0) {
            Toast.makeText(activity, R.string.dialog_shortcut_edit_noname, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.createShortcut(nameInput.getText().toString());
            activity.finish();
        }
    }
}
