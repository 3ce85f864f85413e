package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.dsm.filemanager.account.login.UpdateException;

import org.json.JSONException;

/**
 * class about application.
 */

public class AboutAppDialog {
    Context context;

    Handler handler;

    /**
     * Set only by a non-silent checkUpdate; a silent check leaves it untouched, so it may be null
     * or still hold an earlier dialog.
     */
    ProgressDialog progressDialog;

    public AboutAppDialog(Context context, Handler handler) {
        MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_12);

        this.context = context;
        this.handler = handler;

        // The dialog is shown from inside the constructor, so the context must be able to host a
        // window when the object is created.
        showAboutDialog();
    }

    /**
     * Shows a short toast unless the check runs silently.
     * @param text toast text
     * @param silent true to suppress the toast
     **/
    final void showToast(final String text, final boolean silent) {
        // Silent checks skip the toast entirely, so background checks report nothing to the user
        // this way.
        if (!silent) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get version name.
     * @return rereturn version by string.
     **/
    private String getVersionName() {
        // The empty string is the fallback both when the package lookup fails and when the package
        // has no version name.
        String versionName = ""; // default name.
        try { // get version param.
            PackageManager packageManager = context.getPackageManager();
            // Looks up a fixed package name rather than context.getPackageName(), which
            // showAboutDialog uses.
            PackageInfo packInfo = packageManager.getPackageInfo(
                    "com.huawei.dsm.filemanager", PackageManager.GET_CONFIGURATIONS);
            versionName = packInfo.versionName;
            if (TextUtils.isEmpty(versionName)) { // if
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("AboutAppDialog", "Package com.huawei.dsm.filemanager"
                    + "not found~");
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Show AlertDialog about DSM HiCloud.
     **/
    public void showAboutDialog() {
        // inflate the dialog layout view.
        LayoutInflater minflate = LayoutInflater.from(context);
        View aboutAppView = minflate.inflate(R.layout.aboutapp, null);
        // get current version.
        TextView versionView = (TextView) aboutAppView.findViewById(R.id.version_id);
        TextView coprightsView = (TextView) aboutAppView.findViewById(R.id.coprights);
        TextView allReversedView = (TextView) aboutAppView.findViewById(R.id.allreversed);
        PackageManager packMan = context.getPackageManager();
        String versionName;
        String coprights;
        String allReversed;

        try {
            // On NameNotFoundException the version view keeps whatever text the layout gives it;
            // for example, versionName 2.1 shows as Version 2.1 (beta).
            versionName = packMan.getPackageInfo(context.getPackageName(), 0).versionName;
            versionView.setText("Version " + versionName + " (beta)");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        coprights = context.getResources().getString(R.string.app_copyrights);
        allReversed = context.getResources().getString(R.string.app_allreversed);
        coprightsView.setText(coprights);
        allReversedView.setText(allReversed);

        // set a check-update button listener.
        new AlertDialog.Builder(context)
        .setTitle(R.string.app_name)
        .setIcon(R.drawable.launcher_folder)
        .setView(aboutAppView)
        .setPositiveButton(R.string.update_app,
                new UpdateClickListener(this)).create().show();
    }

    /**
     * check update.
     **/
    public void checkUpdate(final boolean silent) throws UpdateException, JSONException { // check update auto
        // The version is read on the calling thread before the worker starts, so the task gets a
        // ready string, which is empty if no version is found.
        String versionName = getVersionName();

        if (!silent) { // if
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.update_wait));
            // Cancelable, so the user can dismiss it while the worker thread keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        // The check runs on its own thread and checkUpdate returns at once; the body here raises
        // neither of the declared exceptions itself.
        Thread checkUpdate = new Thread(
                new UpdateCheckTask(this, versionName, silent));
        checkUpdate.start();
    }

}
