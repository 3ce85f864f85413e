/*
 * Broadcast receiver for the search screen that reacts to two actions. changebg applies the
 * background resource saved in the setting preferences, and action_encrypt_finished clears the
 * shared selection and redraws the result list. Any other action is ignored.
 */
package com.huawei.dsm.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.huawei.dsm.filemanager.search.ui.SearchSelection;

class SearchStateReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    SearchStateReceiver(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("changebg".equals(intent.getAction())) {
            LinearLayout layout = this.activity.findViewById(R.id.lySearch);
            // -1 is the default when no background has been saved, and in that case the current
            // background stays.
            int resourceId = this.activity.getSharedPreferences("setting", 0).getInt("back", -1);
            if (-1 != resourceId) {
                layout.setBackgroundResource(resourceId);
            }
        } else if ("action_encrypt_finished".equals(intent.getAction())) {
            // Clears the selection, so the list redraws with nothing checked.
            SearchSelection.selectedItems.clear();
            this.activity.resultAdapter.notifyDataSetChanged();
        }
    }
}
