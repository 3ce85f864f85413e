/*
 * Close button of the capacity panel; hiding mCapacityLayout with GONE also frees the space it
 * took in the layout.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;

class CapacityCloseListener implements View.OnClickListener {
    final WebSiteActivity activity;

    CapacityCloseListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mCapacityLayout.setVisibility(View.GONE);
    }
}
