/*
 * Callback that receives an integer result. A result of 0 opens an AlertUploadDialog for the
 * activity's uploadItems, and any other value shows the login_error500 toast.
 */
package com.huawei.dsm.filemanager;

import android.widget.Toast;

import com.huawei.dsm.filemanager.upload.AlertUploadDialog;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

class UploadResultCallback implements ProgressListener {
    final SearchActivity activity;

    UploadResultCallback(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(final int result) {
        if (result == 0) {
            new AlertUploadDialog(this.activity, this.activity.uploadItems);
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.login_error500), Toast.LENGTH_SHORT).show();
        }
    }
}
