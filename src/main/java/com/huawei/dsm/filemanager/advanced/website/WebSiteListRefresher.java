/*
 * Maps adapter result codes to WebSiteActivity handler messages. In WebSiteHandler's terms, 3 is
 * the rate-limited list refresh, 8 shows the waiting dialog and 9 hides it.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.os.Message;

class WebSiteListRefresher implements IListviewRefeasher {
    final WebSiteActivity activity;

    WebSiteListRefresher(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refeash(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 both refreshes the list and hides the dialog; codes 2 and 3 only hide it
                // and leave the old items on screen.
                this.activity.mHandler.sendEmptyMessage(3);
                this.activity.mHandler.sendEmptyMessage(9);
                return;
            case 2:
                this.activity.mHandler.sendEmptyMessage(9);
                return;
            case 3:
                this.activity.mHandler.sendEmptyMessage(9);
                return;
            case 4:
                // Code 4 shows the dialog; code 5 refreshes the list without touching the dialog.
                this.activity.mHandler.sendEmptyMessage(8);
                return;
            case 5:
                this.activity.mHandler.sendEmptyMessage(3);
                return;
            default:
                return;
        }
    }
}
