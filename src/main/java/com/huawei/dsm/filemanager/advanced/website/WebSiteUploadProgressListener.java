/*
 * Forwards upload progress callbacks to the website screen as handler messages 0 and 1. Before
 * sending message 0, it checks the shared UploadManager task list.
 */
package com.huawei.dsm.filemanager.advanced.website;

import com.huawei.dsm.filemanager.upload.UploadManager;
import com.huawei.dsm.filemanager.upload.UploadState;
import com.huawei.dsm.filemanager.upload.UploadTask;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

import java.util.Iterator;

class WebSiteUploadProgressListener implements ProgressListener {
    final WebSiteActivity activity;

    WebSiteUploadProgressListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    // State 0 is reported only when no upload task is paused; any other state sends message 1.
    @Override
    public void setData(int state) {
        if (state == 0) {
            Iterator it = UploadManager.getInstance().getTasks().iterator();
            while (it.hasNext()) {
                // One paused task is enough to hold back message 0, so the scan stops at the first
                // match.
                if (((UploadTask) it.next()).getState() == UploadState.PAUSE) {
                    return;
                }
            }
            this.activity.mHandler.sendEmptyMessage(0);
        } else {
            this.activity.mHandler.sendEmptyMessage(1);
        }
    }
}
