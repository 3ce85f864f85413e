package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.view.View;

import com.huawei.dsm.filemanager.util.FlingGestureListener;

class CatalogBackFlingListener extends FlingGestureListener {
    final /* synthetic */ WebSiteActivity this$0;

    CatalogBackFlingListener(WebSiteActivity webSiteActivity, Context context, View... views) {
        super(context, views);
        this.this$0 = webSiteActivity;
    }

    // A fling outside the root catalog goes back up one level.
    @Override
    public void doFling() {
        if (!this.this$0.currentcatalogID.equals("root")) {
            this.this$0.getMenuList();
        }
    }
}
