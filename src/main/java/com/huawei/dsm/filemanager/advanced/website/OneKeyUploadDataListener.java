/*
 * Passes the two loading callbacks of LoadUploadDataListener to the activity's handler as
 * messages, so the handler runs the follow-up work on its own thread.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.os.Message;

import com.huawei.dsm.filemanager.advanced.website.util.LoadUploadDataListener;

import java.util.ArrayList;

class OneKeyUploadDataListener implements LoadUploadDataListener {
    final WebSiteActivity activity;

    OneKeyUploadDataListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public void startLoadData() {
        // Message 4 carries no data; it only marks that loading has begun.
        this.activity.mHandler.sendEmptyMessage(4);
    }

    @Override
    public void endLoadDataSuccess(ArrayList fileList) {
        Message msg = new Message();
        // The collected file list travels in obj under code 5; WebSiteHandler's case 5 reads obj
        // as a list of paths.
        msg.what = 5;
        msg.obj = fileList;
        this.activity.mHandler.sendMessage(msg);
    }
}
