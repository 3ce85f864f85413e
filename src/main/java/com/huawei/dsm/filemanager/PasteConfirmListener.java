/*
 * Confirms the zip-selected-files dialog. It builds the target path from the typed name and the
 * current directory and records it in lastPath. It then opens a cancellable loading dialog and
 * calls FileManagerActivity.compressFiles. CompressHandler later reads lastPath for its result
 * toast.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

class PasteConfirmListener implements DialogInterface.OnClickListener {

    PasteConfirmListener(FileManagerActivity paramFileManagerActivity, EditText editText) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This assumes the input is non-null. An empty name falls back to the default name.
        String targetName = this.input.getText().toString();
        if (targetName.length() == 0) {
            // For example, a zipDefaultName of "archive" gives "archive.zip".
            targetName = this.activity.zipDefaultName + ".zip";
        }
        // The adapter's own selectedPaths list is passed to compressFiles; CompressHandler clears
        // it once the run ends.
        ArrayList sourceList = this.activity.fileListAdapter.selectedPaths;
        String targetDir = this.activity.currentDirectory.getAbsolutePath() + "/";
        // A typed name is used exactly as entered, with no ".zip" added and no check on its
        // characters.
        String targetPath = targetDir + targetName;
        this.activity.lastPath = targetPath;
        this.activity.loadingDialog = new ProgressDialog(this.activity);
        this.activity.loadingDialog.setMessage(this.activity.getText(R.string.on_muti_loading));
        // Cancelling this dialog reaches compressionTask through PasteCancelListener.
        this.activity.loadingDialog.setOnCancelListener(new PasteCancelListener(this));
        this.activity.loadingDialog.show();
        // Compression starts after the dialog is shown, so the loading dialog is already on screen
        // while the work runs.
        FileManagerActivity.compressFiles(this.activity, targetDir, sourceList, targetPath);
    }

    final FileManagerActivity activity;
    private final EditText input;
}
