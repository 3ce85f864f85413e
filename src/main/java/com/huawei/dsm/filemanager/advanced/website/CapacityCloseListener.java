package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;

class CapacityCloseListener implements View.OnClickListener {
    final /* synthetic */ WebSiteActivity this$0;

    CapacityCloseListener(WebSiteActivity webSiteActivity) {
        this.this$0 = webSiteActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.mCapacityLayout.setVisibility(8);
    }
}
