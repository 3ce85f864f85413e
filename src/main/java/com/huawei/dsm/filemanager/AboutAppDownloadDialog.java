package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.filemanager.util.IntentUtils;
import com.huawei.dsm.filemanager.util.VersionUtils;

/**
 * About dialog showing the app name and version, followed by the info text from
 * DownloadDialog.
 */
public class AboutAppDownloadDialog extends DownloadDialog {
    public AboutAppDownloadDialog(Context context) {
        super(context,
                R.string.oi_distribution_aboutapp_not_available,
                R.string.oi_distribution_aboutapp,
                R.string.oi_distribution_aboutapp_package,
                R.string.oi_distribution_aboutapp_website);
        String version = VersionUtils.getVersionName(this.context);
        String appName = VersionUtils.getAppName(this.context);
        // message must be set by the super constructor before this point, otherwise the message
        // ends in a null.
        setMessage(this.context.getString(
                R.string.oi_distribution_name_and_version, new Object[] {
                        appName, version
                })
                + "\n\n" + message);
    }

    /**
     * Uses an external about-dialog activity when one is installed. Otherwise it falls back to the
     * activity's own dialog with dialogId.
     */
    public static void showAboutDialog(Activity activity, int dialogId) {
        Intent intent = new Intent(
                "org.openintents.action.SHOW_ABOUT_DIALOG");
        intent.putExtra("org.openintents.extra.PACKAGE_NAME",
                activity.getPackageName());
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        } else {
            activity.showDialog(dialogId);
        }
    }
}
