/*
 * Dialog OK handler that deletes the files of all items in the shared SearchSelection and removes
 * each deleted item from the search results. It then reports the count. Items whose deletion fails
 * stay in the results, but the selection is cleared in every case and the dialog is dismissed.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    DeleteSelectedListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The loop walks selectedItems from last to first, and each removal is by object from
        // results, not from the selection being walked.
        int index = SearchSelection.selectedItems.size() - 1;
        int deletedCount = 0;
        for (; index >= 0; index--) {
            SearchItem searchItem = (SearchItem) SearchSelection.selectedItems.get(index);
            if (SearchFileOps.deleteFile(searchItem.getFile())) {
                deletedCount++;
                this.activity.results.remove(searchItem);
            }
        }
        // With no deletions, the index flag and the list refresh are skipped, though the toast
        // still shows 0.
        if (deletedCount > 0) {
            this.activity.preferences.edit().putBoolean("index_is_obsolete", true).commit();
            SearchFileOps.checkIndexObsolete();
            this.activity.resultAdapter.notifyDataSetChanged();
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.dialog_result_delete_message_format, Integer.valueOf(deletedCount)), Toast.LENGTH_SHORT).show();
        // The selection is cleared only after the loop, because the loop reads selectedItems by
        // index.
        SearchSelection.selectedItems.clear();
        dialog.dismiss();
    }
}
