package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog click listener that blanks the hint of the EditText it was built with whenever any button
 * is pressed, whatever the button index.
 */
class ClearHintListener implements DialogInterface.OnClickListener {
    private final EditText input;

    ClearHintListener(FileManagerActivity paramFileManagerActivity, EditText editText) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Setting the hint to "" removes the placeholder text but leaves whatever the user typed
        // untouched.
        this.input.setHint("");
    }

    final FileManagerActivity activity;
}
