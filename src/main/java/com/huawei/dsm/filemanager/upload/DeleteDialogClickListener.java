/*
 * Handles the one-entry delete dialog that is shown for done rows whose local file is missing.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.DialogInterface;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final ItemLongClickListener owner;
    private final int position;

    DeleteDialogClickListener(ItemLongClickListener owner2, int position2) {
        this.owner = owner2;
        this.position = position2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the delete entry. deleteRecord runs before items.remove, so both calls use
        // the same position. Message 6 then refreshes the done list adapter.
        if (which == 0) {
            this.owner.activity.deleteRecord(this.position);
            this.owner.activity.items.remove(this.position);
            this.owner.activity.handler.sendEmptyMessage(6);
        }
    }
}
