package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.FileKind;

import java.io.File;

/**
 * Confirms extraction of the archive named by the activity's contextFileName into a folder named
 * by the user. It validates the typed name with ArchiveUtil, records the target in lastPath and
 * refuses when ArchiveUtil reports a file at that path. Otherwise it shows a cancellable loading
 * dialog and calls FileManagerActivity.unzipFile. CompressHandler later uses lastPath in its
 * result toast.
 */
class UnzipConfirmListener implements DialogInterface.OnClickListener {
    private final EditText input;

    UnzipConfirmListener(FileManagerActivity paramFileManagerActivity, EditText editText) {
        this.activity = paramFileManagerActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String compressFileName;
        // The source archive is always in the current directory, whatever name is typed.
        String path = this.activity.currentDirectory.getAbsolutePath() + File.separator + this.activity.contextFileName;
        // An empty or missing input does nothing, with no toast and no log.
        if (this.input != null && !TextUtils.isEmpty(this.input.getText())) {
            String fileName = this.input.getText().toString();
            // The character check runs before the length check, so a name failing both gets only
            // the invalid-characters toast.
            if (ArchiveUtil.hasInvalidChars(fileName)) {
                Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_2, Toast.LENGTH_LONG).show();
            } else if (ArchiveUtil.exceedsMaxLength(fileName)) {
                Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_1, Toast.LENGTH_LONG).show();
            } else {
                compressFileName = fileName;
                // lastPath is set before the existence check, so it can be updated even when
                // extraction is refused.
                this.activity.lastPath = this.activity.currentDirectory.getAbsolutePath() + File.separator + compressFileName;
                // For example, typing "docs" when a file "docs" exists in the current directory
                // gives the prompt_3 toast and starts no extraction. lastPath still ends as
                // ".../docs".
                if (ArchiveUtil.isFileOfType(this.activity.lastPath, FileKind.File)) {
                    Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_3, Toast.LENGTH_LONG).show();
                } else {
                    this.activity.loadingDialog = new ProgressDialog(this.activity);
                    this.activity.loadingDialog.setMessage(this.activity.getText(R.string.on_muti_unziploading));
                    // Cancelling the dialog reaches compressionTask through UnzipCancelListener.
                    this.activity.loadingDialog.setOnCancelListener(new UnzipCancelListener(this));
                    this.activity.loadingDialog.show();
                    // The loading dialog is shown before extraction starts; CompressHandler
                    // dismisses it when the result message arrives.
                    FileManagerActivity.unzipFile(this.activity, path, this.activity.lastPath);
                }
            }
        }
    }

    final FileManagerActivity activity;
}
