package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;

/**
 * Receives update events. Code 1 shows text, code 2 handles an update component and code 9
 * redraws the file list with the thumbnails loaded so far.
 */
class UpdateHandler extends Handler {

    UpdateHandler(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean z = true;
        Object object;
        if (1 == msg.what) {
            object = msg.obj;
            // Text is shown only when it is non-empty and arg1 is 0.
            if (!(object == null || TextUtils.isEmpty(object.toString()) || msg.arg1 != 0)) {
                FileManagerActivity.showToastUnless(this.activity, object.toString(), false);
            }
        } else if (2 == msg.what) {
            object = msg.obj;
            if (object != null && (object instanceof UpdateComponent)) {
                UpdateComponent tmpObj = (UpdateComponent) object;
                // arg1 == 1 marks an automatic upgrade. Any other value counts as manual.
                if (1 != msg.arg1) {
                    z = false;
                }
                tmpObj.setAutoUpgrade(z);
                try {
                    LoginLogic.getInstance().handleUpgrade(tmpObj, this.activity);
                } catch (RuntimeException e) {
                    // The error toast appears only when arg1 is 0, so a failed automatic check
                    // stays silent.
                    if (msg.arg1 == 0) {
                        FileManagerActivity.showToastUnless(this.activity, this.activity.getString(R.string.update_error), false);
                    }
                    e.printStackTrace();
                }
            }
        } else if (9 == msg.what) {
            // 9 comes from the thumbnail loader (local/util/ThumbnailLoaderThread) each time its
            // queue drains: show the loaded thumbnails.
            this.activity.refreshViews();
        }
        super.handleMessage(msg);
    }

    final FileManagerActivity activity;
}
