/*
 * Maps the result of a file action to WebSiteActivity's handler: position 0 sends message 0 and
 * any other position sends 6, whatever obj holds.
 */
package com.huawei.dsm.filemanager.advanced.website;

import com.huawei.dsm.filemanager.util.network.DataCallback;

class FileActionCallback implements DataCallback {
    final WebSiteActivity activity;

    FileActionCallback(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(int position, Object obj) {
        if (position == 0) {
            this.activity.mHandler.sendEmptyMessage(0);
        } else {
            this.activity.mHandler.sendEmptyMessage(6);
        }
    }
}
