package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Confirms a create-item dialog. It sanitizes the typed name through
 * FileManagerActivity.sanitizeName and passes it to createNewItem together with the refresh flag.
 */
class TransferConfirmListener implements DialogInterface.OnClickListener {
    private final boolean refresh;
    private final EditText input;

    TransferConfirmListener(FileManagerActivity paramFileManagerActivity, EditText editText, boolean paramBoolean) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
        // The flag is fixed when the listener is built and forwarded unchanged on every click.
        this.refresh = paramBoolean;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String str = FileManagerActivity.sanitizeName(this.activity, this.input.getText().toString());
        FileManagerActivity.createNewItem(this.activity, str, this.refresh);
    }

    final FileManagerActivity activity;
}
