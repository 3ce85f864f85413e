/*
 * Confirms deletion of one catalog: its ID goes into a one-element list, the entry is dropped from
 * the adapter, and a delete request goes out for the current account.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;

import java.util.ArrayList;
import java.util.List;

class CatalogDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CatalogMenuListener parent;
    private final DiskCatalogInfo optionCatalog;

    CatalogDeleteConfirmListener(CatalogMenuListener parent, DiskCatalogInfo catalogInfo2) {
        this.parent = parent;
        this.optionCatalog = catalogInfo2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> deleteIDList = new ArrayList();
        deleteIDList.add(this.optionCatalog.catalogID);
        this.parent.activity.mWebSiteAdapter.removeFromList(this.optionCatalog, this.optionCatalog.catalogID);
        // Catalog IDs travel in the second argument with null for contents, the reverse of the
        // content listener.
        this.parent.activity.getGeneralAciton().deleteContent(WebSiteActivity.getAccountID(), deleteIDList, null);
    }
}
