/*
 * Dialog listener that applies the chosen sort mode. It stores the index on the search condition,
 * shows the matching icon from sortIcons, refreshes the list, leaves selection mode and clears the
 * shared selection before dismissing the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.search.ui.SearchSelection;

class SortChoiceListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    SortChoiceListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.searchCondition.setSortMode(which);
        // which also indexes sortIcons, so every sort choice needs an entry in that array.
        this.activity.sortIcon.setImageResource(SearchActivity.sortIcons[which]);
        this.activity.refreshList();
        this.activity.resultAdapter.setSelectionMode(false);
        this.activity.resultAdapter.notifyDataSetChanged();
        SearchSelection.selectedItems.clear();
        dialog.dismiss();
    }
}
