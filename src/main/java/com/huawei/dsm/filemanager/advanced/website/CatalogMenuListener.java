/*
 * Dispatches the option menu of one catalog in WebSiteActivity by item index. 0 repeats a normal
 * click on its row, 1 shares it with friends, 2 and 3 open the copy/move screen with modes 5 and
 * 6, 4 calls doActionAfterDialog with flag 2, and 5 asks for confirmation before deleting.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;

class CatalogMenuListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;
    /**
     * Row position of the catalog in the list, handed back to clickItem for item 0.
     */
    private final int index;
    private final DiskCatalogInfo optionCatalog;

    CatalogMenuListener(WebSiteActivity activity, int i, DiskCatalogInfo catalogInfo2) {
        this.activity = activity;
        this.index = i;
        this.optionCatalog = catalogInfo2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                WebSiteActivity.clickItem(this.activity, this.index);
                return;
            case 1:
                // Clearing both selection lists and adding only this catalog's id leaves just this
                // one folder selected when the share screen starts.
                this.activity.contentList.clear();
                this.activity.catalogList.clear();
                this.activity.catalogList.add(this.optionCatalog.catalogID);
                intent = new Intent();
                intent.setClass(this.activity, ShareFiles2FriendsActivity.class);
                // Request code 13 identifies this share when the result comes back to the
                // activity's onActivityResult.
                this.activity.startActivityForResult(intent, 13);
                return;
            case 2:
                this.activity.jumpToCopyMoveActivity(5);
                return;
            case 3:
                this.activity.jumpToCopyMoveActivity(6);
                return;
            case 4:
                this.activity.doActionAfterDialog(2, null, this.optionCatalog);
                return;
            case 5:
                // The delete goes ahead only from the OK button, whose listener receives this
                // catalog; the cancel listener gets none.
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.really_delete_search).setPositiveButton(R.string.dialog_ok, new CatalogDeleteConfirmListener(this, this.optionCatalog)).setNegativeButton(R.string.dialog_cancel, new CatalogDeleteCancelListener(this)).create().show();
                return;
            default:
                return;
        }
    }
}
