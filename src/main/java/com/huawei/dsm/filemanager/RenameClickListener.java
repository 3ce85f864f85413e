package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Rename confirmation. It reads the typed text, passes it through FileManagerActivity.sanitizeName
 * and hands the result to the activity's renameItem.
 */
class RenameClickListener implements DialogInterface.OnClickListener {
    private final EditText input;

    RenameClickListener(FileManagerActivity paramFileManagerActivity, EditText editText) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The item being renamed is not known here; renameItem decides it from the activity's own
        // state.
        this.activity.renameItem(FileManagerActivity.sanitizeName(this.activity, this.input.getText().toString()));
    }

    final FileManagerActivity activity;
}
