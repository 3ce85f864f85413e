package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.network.NetworkUtil;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

class websiteContentLongClickListener implements AdapterView.OnItemLongClickListener {
    final /* synthetic */ WebSiteActivity this$0;

    websiteContentLongClickListener(WebSiteActivity webSiteActivity) {
        this.this$0 = webSiteActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        if (NetworkUtil.isNetworkAvailable(this.this$0)) {
            if (!(this.this$0.mWebSiteAdapter.getData() == null || this.this$0.mWebSiteAdapter.getData() == null)) {
                Object item = this.this$0.mWebSiteAdapter.getItem(position);
                if (item instanceof DiskCatalogInfo) {
                    this.this$0.doLongClickForCatalog((DiskCatalogInfo) item, position);
                } else {
                    this.this$0.doLongClickForContent((DiskContentInfo) item);
                }
                return true;
            }
        } else {
            Toast.makeText(this.this$0, R.string.network_is_unavailable, 0).show();
        }
        return false;
    }
}
