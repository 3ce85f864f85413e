/*
 * Dialog button listener that commits index_without_prompt as true and then calls startSearch on
 * the activity, so the flag is saved before the search begins.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class IndexPromptListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    IndexPromptListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.preferences.edit().putBoolean("index_without_prompt", true).commit();
        this.activity.startSearch();
    }
}
