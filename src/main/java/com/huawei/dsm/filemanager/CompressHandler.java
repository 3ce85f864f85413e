/*
 * Handles the result of a compression or extraction run on the handler's thread. It closes the
 * activity's loading dialog, clears the selection and reloads the list. It then reports the
 * outcome with a toast naming the activity's lastPath.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CompressHandler extends Handler {

    CompressHandler(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleanup runs before the code is checked, so every message, even an unknown code, closes
        // the loading dialog and reloads the list.
        this.activity.loadingDialog.dismiss();
        this.activity.fileListAdapter.selectedPaths.clear();
        this.activity.reloadList();
        // Judged by the strings shown, 1 and 2 are compress success and failure, and 3 and 4 are
        // extraction success and failure. For example, code 3 with lastPath "/sdcard/a" shows the
        // uncompressed text, then ":/sdcard/a".
        if (msg.what == 1) {
            Toast.makeText(this.activity, this.activity.getString(R.string.file_compressed) + ":" + this.activity.lastPath, Toast.LENGTH_LONG).show();
        } else if (msg.what == 3) {
            Toast.makeText(this.activity, this.activity.getString(R.string.file_uncompressed) + ":" + this.activity.lastPath, Toast.LENGTH_LONG).show();
        } else if (msg.what == 4) {
            Toast.makeText(this.activity, this.activity.getString(R.string.uncompressed_fail) + ":" + this.activity.lastPath, Toast.LENGTH_LONG).show();
        } else if (msg.what == 2) {
            Toast.makeText(this.activity, this.activity.getString(R.string.compressed_fail) + ":" + this.activity.lastPath, Toast.LENGTH_LONG).show();
        }
        super.handleMessage(msg);
    }

    final FileManagerActivity activity;
}
