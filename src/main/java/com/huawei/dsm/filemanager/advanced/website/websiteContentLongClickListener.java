/*
 * Handles long presses on the website content list. When a network is available and the adapter
 * has data, it looks up the pressed item and passes it to the activity's catalog or content
 * handler. Otherwise it shows a short toast. Returning true consumes the press; returning false
 * lets it fall through.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.network.NetworkUtil;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

class websiteContentLongClickListener implements AdapterView.OnItemLongClickListener {
    final WebSiteActivity activity;

    websiteContentLongClickListener(WebSiteActivity webSiteActivity) {
        this.activity = webSiteActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (!(this.activity.mWebSiteAdapter.getData() == null || this.activity.mWebSiteAdapter.getData() == null)) {
                // Any item that is not a DiskCatalogInfo is cast to DiskContentInfo, so an item of
                // another type would throw ClassCastException here.
                Object item = this.activity.mWebSiteAdapter.getItem(position);
                if (item instanceof DiskCatalogInfo) {
                    this.activity.doLongClickForCatalog((DiskCatalogInfo) item, position);
                } else {
                    this.activity.doLongClickForContent((DiskContentInfo) item);
                }
                return true;
            }
        } else {
            Toast.makeText(this.activity, R.string.network_is_unavailable, Toast.LENGTH_SHORT).show();
        }
        // Reached when the network is down or the adapter has no data, so the press is not
        // consumed.
        return false;
    }
}
