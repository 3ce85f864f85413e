/*
 * Carries out the entry picked in a row's item menu: 0 opens the file, 1 shares it, 2 sends it and
 * 3 deletes its record.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.DialogInterface;

class ItemMenuClickListener implements DialogInterface.OnClickListener {
    final ManageUploadsActivity activity;
    private final int position;

    ItemMenuClickListener(ManageUploadsActivity owner, int position2) {
        this.activity = owner;
        this.position = position2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.openFile(((UploadItem) this.activity.items.get(this.position)).getPath());
        }
        if (which == 1) {
            // shareSelectedFiles and sendSelectedFiles act on selectedIds, so the set is first
            // reset to just this row.
            this.activity.selectedIds.clear();
            this.activity.selectedIds.add(Integer.valueOf(this.position));
            this.activity.shareSelectedFiles();
        }
        if (which == 2) {
            this.activity.selectedIds.clear();
            this.activity.selectedIds.add(Integer.valueOf(this.position));
            this.activity.sendSelectedFiles();
        }
        if (which == 3) {
            this.activity.deleteRecord(this.position);
            // The list is changed only after deleteRecord has run for the same position.
            this.activity.items.remove(this.position);
            // Message 6 refreshes the done list adapter after the row is removed.
            this.activity.handler.sendEmptyMessage(6);
        }
    }
}
