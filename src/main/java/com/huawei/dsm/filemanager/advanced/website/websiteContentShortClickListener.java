/*
 * Routes taps on the website list. In multi-select mode the view and position go to the adapter;
 * otherwise the activity handles the position.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.widget.AdapterView;

class websiteContentShortClickListener implements AdapterView.OnItemClickListener {
    final WebSiteActivity activity;

    websiteContentShortClickListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The flag is static shared state, so it is read again on every tap.
        if (WebSiteActivity.isMutiSelected) {
            this.activity.mWebSiteAdapter.onMultiSelect(view, position);
        } else {
            WebSiteActivity.clickItem(this.activity, position);
        }
    }
}
