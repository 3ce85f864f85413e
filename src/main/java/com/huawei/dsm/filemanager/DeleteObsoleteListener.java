/*
 * Dialog OK handler that tries to delete the file of every search result. Each entry whose file is
 * deleted is removed from the list, and a toast then shows how many files were deleted.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchItem;

class DeleteObsoleteListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    DeleteObsoleteListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The loop walks from the end, so remove(index) only shifts entries already visited. With
        // 3 results, for example, removing index 2 leaves indices 0 and 1 in place.
        int index = this.activity.results.size() - 1;
        int deletedCount = 0;
        for (; index >= 0; index--) {
            SearchItem searchItem = (SearchItem) this.activity.results.get(index);
            if (SearchFileOps.deleteFile(searchItem.getFile())) {
                deletedCount++;
                this.activity.results.remove(index);
            }
        }
        // The index is flagged obsolete and the list redrawn only when at least one file was
        // deleted, but the toast still shows a count of 0.
        if (deletedCount > 0) {
            this.activity.preferences.edit().putBoolean("index_is_obsolete", true).commit();
            SearchFileOps.checkIndexObsolete();
            this.activity.resultAdapter.notifyDataSetChanged();
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.dialog_result_delete_message_format, Integer.valueOf(deletedCount)), Toast.LENGTH_SHORT).show();
    }
}
