/*
 * Handler that receives the result of a compress or uncompress job for the search activity. It
 * first dismisses the activity's progress dialog and clears the shared selection, then shows a
 * toast for the outcome: what 1 means compressed, 2 means compress failed, 3 means uncompressed
 * and 4 means uncompress failed.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.ui.SearchSelection;

class CompressResultHandler extends Handler {
    final SearchActivity activity;

    CompressResultHandler(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        // progressDialog must already have been created on the activity when a message arrives,
        // because it is dereferenced here.
        this.activity.progressDialog.dismiss();
        SearchSelection.selectedItems.clear();
        if (message.what == 1) {
            Toast.makeText(this.activity, this.activity.getString(R.string.file_compressed), Toast.LENGTH_LONG).show();
            SearchSelection.selectedItems.clear();
            // The result list is redrawn only after a successful compression, which removes the
            // checked marks.
            this.activity.resultAdapter.notifyDataSetChanged();
        } else if (message.what == 3) {
            Toast.makeText(this.activity, this.activity.getString(R.string.file_uncompressed), Toast.LENGTH_LONG).show();
        } else if (message.what == 4) {
            Toast.makeText(this.activity, this.activity.getString(R.string.uncompressed_fail), Toast.LENGTH_LONG).show();
        } else if (message.what == 2) {
            Toast.makeText(this.activity, this.activity.getString(R.string.compressed_fail), Toast.LENGTH_LONG).show();
        }
        super.handleMessage(message);
    }
}
