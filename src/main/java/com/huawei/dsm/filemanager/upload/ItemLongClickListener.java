/*
 * Routes a long press on a row. On the done page (pageMode 1), existing files get the operation
 * dialog and missing files get a delete-only dialog; other pages get the item menu.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ManageUploadsActivity activity;

    ItemLongClickListener(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.i("ManageUploadsActivity", "long click");
        if (1 == this.activity.pageMode) {
            // Missing files are recognised by their size text, which UploadItem sets to the
            // not-exist string.
            if (!((UploadItem) this.activity.items.get(position)).getSizeText().equals(this.activity.context.getResources().getString(R.string.upload_local_not_exist))) {
                this.activity.showOperateDialog(position);
            } else {
                CharSequence[] des = {this.activity.getString(R.string.upload_delete)};
                // The single entry is index 0, which DeleteDialogClickListener treats as a delete
                // for this position.
                new AlertDialog.Builder(this.activity.context).setInverseBackgroundForced(true).setTitle(this.activity.getString(R.string.upload_operate)).setItems(des, new DeleteDialogClickListener(this, position)).create().show();
            }
        } else {
            this.activity.showItemMenu(position);
        }
        // Returning true consumes the long click, so the regular click listener does not run
        // afterwards.
        return true;
    }
}
