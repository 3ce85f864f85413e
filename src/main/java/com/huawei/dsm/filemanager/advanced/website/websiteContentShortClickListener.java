package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.widget.AdapterView;

class websiteContentShortClickListener implements AdapterView.OnItemClickListener {
    final /* synthetic */ WebSiteActivity this$0;

    websiteContentShortClickListener(WebSiteActivity webSiteActivity) {
        this.this$0 = webSiteActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (WebSiteActivity.isMutiSelected) {
            this.this$0.mWebSiteAdapter.onMultiSelect(view, position);
        } else {
            WebSiteActivity.clickItem(this.this$0, position);
        }
    }
}
