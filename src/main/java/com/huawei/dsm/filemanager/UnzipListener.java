/*
 * Dialog OK handler that extracts the current archive item into a folder beside it, named by the
 * text typed in the dialog. The name is checked in order. An empty name is only logged, and
 * invalid characters, excessive length or an existing file at the target path each stop the
 * extraction with a toast. When every check passes, it shows a progress dialog stored on the
 * activity and calls unzip.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.FileKind;

import java.io.File;

class UnzipListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    UnzipListener(final SearchActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Source archive path, so directory /sdcard/d and name a.zip give /sdcard/d/a.zip.
        String path = this.activity.currentItem.getDirectory() + File.separator + this.activity.currentItem.getName();
        String compressFileName = null;
        String unzipPath = null;

        // If the field or its text is null, compressFileName stays null, and the isEmpty check
        // below treats that the same as "".
        if ((this.input != null) && (this.input.getText() != null)) {
            compressFileName = this.input.getText().toString();
        }
        if (TextUtils.isEmpty(compressFileName)) {
            Log.e("SearchActivity", "onCreateDialog(),null == compressFileName,return");
        }else {
            if(ArchiveUtil.hasInvalidChars(compressFileName)){
                Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_2, Toast.LENGTH_LONG)
                        .show();
            }else if (ArchiveUtil.exceedsMaxLength(compressFileName)) {
                Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_1,
                        Toast.LENGTH_LONG).show();
            }else {
                // The target is in the archive's own directory, so /sdcard/d with the name out
                // gives /sdcard/d/out.
                unzipPath = this.activity.currentItem.getDirectory() + File.separator + compressFileName;
                if(ArchiveUtil.isFileOfType(unzipPath, FileKind.File)) {
                    Toast.makeText(this.activity, R.string.uncompressed_fail_prompt_3,
                            Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The dialog is stored on the activity and shown before unzip starts, so
                        // code holding the activity can dismiss it later.
                        this.activity.progressDialog = new ProgressDialog(this.activity);
                        this.activity.progressDialog.setMessage(this.activity.getText(R.string.on_muti_unziploading));
                        this.activity.progressDialog.show();
                        this.activity.unzip(path, unzipPath);
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private final EditText input;
}
