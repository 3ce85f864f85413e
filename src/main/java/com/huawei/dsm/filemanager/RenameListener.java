/*
 * Dialog OK handler that renames the current item's file to the typed text through the activity's
 * renameFile. It then runs the search again so the list reflects the change, and shows the message
 * resource id that renameFile returns.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    RenameListener(final SearchActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The file is rebuilt from the item's directory and name, so /sdcard and a.txt give
        // /sdcard/a.txt.
        File file = new File(this.activity.currentItem.getDirectory(), this.activity.currentItem.getName());
        String text = this.input.getText().toString();
        int messageId = this.activity.renameFile(file, text);
        this.activity.startSearch();
        Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
    }

    private final EditText input;
}
