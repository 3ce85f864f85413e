/*
 * Deletes the selected folders and files in one request for the current account, then clears the
 * activity's select-all flag and the adapter selection.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class SelectionDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WebSiteToolbarClickListener parent;

    SelectionDeleteConfirmListener(WebSiteToolbarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.getGeneralAciton().deleteContent(WebSiteActivity.getAccountID(), this.parent.activity.mWebSiteAdapter.getSelectFolderList(), this.parent.activity.mWebSiteAdapter.getSelectFileList());
        // The flag is reset before selectAllOrNone reads it, so the adapter is told to select
        // none.
        this.parent.activity.isSelectAll = false;
        this.parent.activity.mWebSiteAdapter.selectAllOrNone(this.parent.activity.isSelectAll);
    }
}
