/*
 * Dialog button listener that commits display_firstlaunch as false to the activity's preferences,
 * so the flag reads false from then on.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class FirstLaunchListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    FirstLaunchListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.preferences.edit().putBoolean("display_firstlaunch", false).commit();
    }
}
