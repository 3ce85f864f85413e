/*
 * Shares the single row whose position is stored as an Integer view tag, replacing any earlier
 * selection in selectedIds.
 */
package com.huawei.dsm.filemanager.upload;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final ManageUploadsActivity activity;

    ItemSelectClickListener(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedIds.clear();
        // A tag that is not an Integer fails this cast.
        this.activity.selectedIds.add((Integer) v.getTag());
        this.activity.shareSelectedFiles();
    }
}
