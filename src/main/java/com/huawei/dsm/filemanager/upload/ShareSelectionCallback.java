/*
 * On error code 0, gathers the URL of each row in selectedIds, in that set's order, and passes the
 * URLs and IDs to shareToPublic. Any other code shows an error toast.
 */
package com.huawei.dsm.filemanager.upload;

import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

import java.util.ArrayList;

class ShareSelectionCallback implements ProgressListener {
    final ManageUploadsActivity activity;

    ShareSelectionCallback(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void setData(int errorCode) {
        if (errorCode == 0) {
            ArrayList<String> filenames = new ArrayList<>();
            // Each ID is used as an index into items, so it must still be in range.
            for (Integer id : (ArrayList<Integer>) this.activity.selectedIds) {
                filenames.add(((UploadItem) this.activity.items.get(id.intValue())).getUrl());
            }
            this.activity.shareToPublic(filenames, this.activity.selectedIds);
            return;
        }
        Toast.makeText(this.activity.context, this.activity.getString(R.string.login_error500), Toast.LENGTH_SHORT).show();
    }
}
