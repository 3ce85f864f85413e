/*
 * Moves the upload folder picker up one level: it asks the adapter for the parent catalog, loads
 * that catalog's data and makes it current.
 */
package com.huawei.dsm.filemanager.upload;

import android.text.TextUtils;
import android.view.View;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteFolderAdatpter;

class ParentFolderClickListener implements View.OnClickListener {
    final AlertUploadDialog owner;
    private final WebSiteFolderAdatpter adapter;

    ParentFolderClickListener(AlertUploadDialog owner2, WebSiteFolderAdatpter adapter2) {
        this.owner = owner2;
        this.adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter != null) {
            String id = this.adapter.getParentCatalogID();
            // A null adapter or an empty parent ID leaves the picker unchanged.
            if (!TextUtils.isEmpty(id)) {
                this.adapter.getWebSiteData(WebSiteActivity.getAccountID(), id, "-1", "", "", "0");
                this.adapter.setCurrentCatalogID(id);
            }
        }
    }
}
