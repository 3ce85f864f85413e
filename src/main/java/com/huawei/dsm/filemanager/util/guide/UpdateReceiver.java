/*
 * A broadcast receiver that, when this app's own package is replaced, stores in private shared
 * preferences, under "show_update_intro", whether the guide assets folder has any entry.
 * Package-added and install broadcasts are matched but do nothing.
 */
package com.huawei.dsm.filemanager.util.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.filemanager.ftp.Defaults;

public class UpdateReceiver extends BroadcastReceiver {

    private void saveUpdateIntroFlag(Context context, Intent intent) {
        // Any failure is caught and printed, and then no flag is written.
        try {
            if (this.isTargetPackage(context, intent)) {
                // True when the folder lists at least one entry, false when it is empty.
                boolean showFlag = context.getAssets().list("guide").length > 0 ? true : false;
                context.getSharedPreferences(Defaults.getSettingsName(),
                        Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("show_update_intro", showFlag)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTargetPackage(Context context, Intent intent) {
        // The data string has the form package:<name>, so dropping the first 8 characters leaves
        // the bare package name to compare.
        String packageName = intent.getDataString().substring(("package:").length());
        String currentPackageName = context.getPackageName();
        return currentPackageName.equals(packageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
        } else if ("android.intent.action.PACKAGE_INSTALL".equals(action)) {
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // only an update of this package refreshes the intro flag
            saveUpdateIntroFlag(context, intent);
        }
    }
}
