/*
 * Fling handler for WebSiteActivity's catalog views. The FlingGestureListener base watches the
 * given views and calls doFling, which calls getMenuList unless currentcatalogID is "root".
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.view.View;

import com.huawei.dsm.filemanager.util.FlingGestureListener;

class CatalogBackFlingListener extends FlingGestureListener {
    final WebSiteActivity activity;

    CatalogBackFlingListener(WebSiteActivity webSiteActivity, Context context, View... views) {
        super(context, views);
        this.activity = webSiteActivity;
    }

    // A fling outside the root catalog goes back up one level.
    @Override
    public void doFling() {
        // currentcatalogID must not be null here, since equals is called on it.
        if (!this.activity.currentcatalogID.equals("root")) {
            this.activity.getMenuList();
        }
    }
}
