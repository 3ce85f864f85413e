/*
 * Dialog listener that switches the search results to the chosen layout. It hides the operation
 * bar, leaves selection mode, applies the layout and saves its index as a string under
 * display_layout, so choice 1 is stored as "1".
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.view.View;

class LayoutChoiceListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    LayoutChoiceListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.operationBar.setVisibility(View.GONE);
        this.activity.resultAdapter.setSelectionMode(false);
        this.activity.setDisplayLayout(which);
        this.activity.preferences.edit().putString("display_layout", String.valueOf(which)).commit();
        dialog.dismiss();
    }
}
