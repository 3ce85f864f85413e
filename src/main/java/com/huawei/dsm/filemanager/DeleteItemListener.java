/*
 * Dialog OK handler that deletes the file of the activity's current item. On success it removes
 * the item from the selection and the results, clears currentItem and the adapter's highlighted
 * row, marks the search index obsolete and shows a success toast. On failure it only shows a
 * failure toast and leaves all state unchanged.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    DeleteItemListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (SearchFileOps.deleteFile(this.activity.currentItem.getFile())) {
            if (SearchSelection.selectedItems.contains(this.activity.currentItem)) {
                SearchSelection.selectedItems.remove(this.activity.currentItem);
            }
            this.activity.results.remove(this.activity.currentItem);
            // currentItem is cleared only after the removals above, because they still need the
            // reference.
            this.activity.currentItem = null;
            this.activity.resultAdapter.setSelectedPosition(-1);
            this.activity.resultAdapter.notifyDataSetChanged();
            // The preference is committed synchronously before checkIndexObsolete is called.
            this.activity.preferences.edit().putBoolean("index_is_obsolete", true).commit();
            SearchFileOps.checkIndexObsolete();
            Toast.makeText(this.activity, R.string.dialog_openas_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, R.string.dialog_openas_delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
