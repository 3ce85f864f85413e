package com.huawei.dsm.filemanager;

import android.widget.Toast;

import com.huawei.dsm.filemanager.upload.AlertUploadDialog;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

/**
 * Callback from the upload authorization step. A result of 0 opens AlertUploadDialog with the
 * activity's pendingUploads, and any other value shows the login_error500 toast.
 */
class UploadAuthCallback implements ProgressListener {

    UploadAuthCallback(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void setData(int paramInt) {
        if (paramInt == 0) {
            // The dialog is created for the uploads already queued on the activity; no reference
            // to it is kept here.
            new AlertUploadDialog(this.activity, this.activity.pendingUploads);
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.login_error500), Toast.LENGTH_SHORT).show();
        }
    }

    final FileManagerActivity activity;
}
