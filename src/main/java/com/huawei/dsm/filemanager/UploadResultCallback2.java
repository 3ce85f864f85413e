/*
 * Receives a result code through ProgressListener.setData for XpackageManager: 0 opens an
 * AlertUploadDialog over the activity's uploadPaths, and any other value shows the login_error500
 * string as a toast.
 */
package com.huawei.dsm.filemanager;

import android.widget.Toast;

import com.huawei.dsm.filemanager.upload.AlertUploadDialog;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

class UploadResultCallback2 implements ProgressListener
{
    private final XpackageManager activity;

    UploadResultCallback2(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void setData(int result) {
        if (result == 0) {
            new AlertUploadDialog(activity, activity.uploadPaths);
        } else {
            Toast.makeText(activity, activity.getString(R.string.login_error500), Toast.LENGTH_SHORT).show();
        }
    }
}
