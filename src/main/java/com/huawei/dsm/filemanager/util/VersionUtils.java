/*
 * Each method asks the PackageManager about this app's own package on every call, with no caching.
 */
package com.huawei.dsm.filemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name, version code, label and icon of this application, from the PackageManager.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the lookup throws; getVersionCode falls back
            // to 0 the same way.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // getApplicationLabel falls back to the package name when the manifest sets no label.
        return context.getPackageManager().getApplicationLabel(ai).toString();
    }

    public static int getIconResId(Context context) {
        // A resource id, 0 when the manifest sets no icon.
        return context.getApplicationInfo().icon;
    }
}
