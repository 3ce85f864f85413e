/*
 * Receives an error code before sharing with friends. Code 0 opens ShareFiles2FriendsActivity with
 * request code 12, and any other code shows an error toast.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.Intent;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.ShareFiles2FriendsActivity;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

class ShareFriendsCallback implements ProgressListener {
    final ManageUploadsActivity activity;

    ShareFriendsCallback(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void setData(int errorCode) {
        if (errorCode == 0) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ShareFiles2FriendsActivity.class);
            this.activity.startActivityForResult(intent, 12);
            return;
        }
        Toast.makeText(this.activity.context, this.activity.getString(R.string.login_error500), Toast.LENGTH_SHORT).show();
    }
}
