package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.util.ArchiveUtil;

import java.io.File;

/**
 * Confirms compressing the item named by the activity's contextFileName. It checks the typed
 * archive name with ArchiveUtil and adds ".zip" when needed. It then stores the result in
 * lastPath, shows a cancellable loading dialog and calls FileManagerActivity.zipFile.
 * CompressHandler later reports the outcome using lastPath.
 */
class ZipConfirmListener implements DialogInterface.OnClickListener {
    private final EditText input;

    ZipConfirmListener(FileManagerActivity paramFileManagerActivity, EditText editText) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The source is the current directory joined with contextFileName, so the long-pressed
        // item is what gets compressed.
        String source = this.activity.currentDirectory.getAbsolutePath() + File.separator + this.activity.contextFileName;
        String filename = null;
        if (this.input != null && this.input.getText() != null) {
            filename = this.input.getText().toString();
        }
        // An empty name only writes an error log and shows nothing to the user.
        if (TextUtils.isEmpty(filename)) {
            Log.e("FileManagerActivity", "onCreateDialog(),null == compressFileName,return");
        } else if (ArchiveUtil.hasInvalidChars(filename)) {
            Toast.makeText(this.activity, R.string.compressed_fail_prompt_2, Toast.LENGTH_LONG).show();
        } else if (ArchiveUtil.exceedsMaxLength(filename)) {
            Toast.makeText(this.activity, R.string.compressed_fail_prompt_1, Toast.LENGTH_LONG).show();
        } else {
            String compressFileName = filename;
            // For example, "photos" becomes "photos.zip", while "photos.zip" is kept as typed.
            if (!ArchiveUtil.hasSuffix(filename, ".zip")) {
                compressFileName = filename + ".zip";
            }
            // lastPath is stored on the activity because CompressHandler later reads it for the
            // result toast.
            this.activity.lastPath = this.activity.currentDirectory.getAbsolutePath() + File.separator + compressFileName;
            this.activity.loadingDialog = new ProgressDialog(this.activity);
            this.activity.loadingDialog.setMessage(this.activity.getText(R.string.on_muti_loading));
            // Cancelling the dialog reaches compressionTask through ZipCancelListener.
            this.activity.loadingDialog.setOnCancelListener(new ZipCancelListener(this));
            this.activity.loadingDialog.show();
            // There is no existence check here, unlike extraction, so an existing file with the
            // target name is not refused at this point.
            FileManagerActivity.zipFile(this.activity, source, this.activity.lastPath);
            // The log reads "maybe success" because zipFile only starts the work; the result
            // arrives later through CompressHandler.
            Log.d("FileManagerActivity", "onCreateDialog()-->case DIALOG_ZIP: execute zip maybe success,Generated files are stored in " + this.activity.lastPath);
        }
    }

    final FileManagerActivity activity;
}
