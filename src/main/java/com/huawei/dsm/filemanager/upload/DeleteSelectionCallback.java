/*
 * Listens for upload state during a delete. It shows a notice when the work starts and, once it
 * finishes, asks the activity to run requestOutAccess on the stored selections and items.
 */
package com.huawei.dsm.filemanager.upload;

import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadStateListener;

import java.util.ArrayList;

class DeleteSelectionCallback implements UploadStateListener {
    final ManageUploadsActivity activity;
    private final ArrayList items;
    private final ArrayList selections;

    DeleteSelectionCallback(ManageUploadsActivity owner, ArrayList selections2, ArrayList items2) {
        this.activity = owner;
        this.selections = selections2;
        this.items = items2;
    }

    @Override
    public void onStart() {
        Toast.makeText(this.activity, R.string.send_not_available_delete, Toast.LENGTH_SHORT).show();
    }

    /**
     * Files-ready results are ignored here. The delete path continues only through onFinish.
     */
    @Override
    public void onFilesReady(ArrayList obj) {
    }

    @Override
    public void onFinish() {
        this.activity.requestOutAccess(this.selections, this.items);
    }
}
