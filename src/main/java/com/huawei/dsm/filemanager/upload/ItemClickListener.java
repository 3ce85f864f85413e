/*
 * Routes a tap on a list row. On the done page (pageMode 1) it opens the operation dialog;
 * otherwise it opens the item menu.
 */
package com.huawei.dsm.filemanager.upload;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ManageUploadsActivity activity;

    ItemClickListener(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Log.i("ManageUploadsActivity", "click");
        if (1 == this.activity.pageMode) {
            // Rows whose size text is the missing-file string ignore taps. UploadItem sets that
            // text when its path does not exist.
            if (!((UploadItem) this.activity.items.get(position)).getSizeText().equals(this.activity.context.getResources().getString(R.string.upload_local_not_exist))) {
                this.activity.showOperateDialog(position);
            }
        } else {
            this.activity.showItemMenu(position);
        }
    }
}
