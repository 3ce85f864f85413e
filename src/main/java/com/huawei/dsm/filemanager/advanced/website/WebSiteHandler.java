/*
 * Carries out WebSiteActivity's UI work by message code. It reloads the list or refreshes it at a
 * limited rate, shows toasts for failures, shows and hides a waiting dialog, and opens a download
 * progress dialog. It also offers the one-key upload once the collected files pass a type filter.
 * Code 3 is rate-limited through lasttime, and codes 8 and 9 share one progressDialog.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.util.DownloadProgressDialog;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;

import java.util.ArrayList;

class WebSiteHandler extends Handler {
    /**
     * Made on the first show and reused after that; it cannot be cancelled, so only code 9 hides
     * it.
     */
    private ProgressDialog progressDialog;
    final WebSiteActivity activity;
    /**
     * lasttime holds the time of the last refresh; currenttime is only the gap since then.
     */
    private long currenttime;
    private long lasttime;

    WebSiteHandler(WebSiteActivity activity) {
        this.activity = activity;
    }

    private void showWaitingDialog() {
        if (this.progressDialog == null) {
            initWaitingDialog();
        }
        // Show and dismiss are skipped while the activity is finishing, because its window is
        // going away.
        if (!this.activity.isFinishing()) {
            this.progressDialog.show();
        }
    }

    private void dimissWaitingDialog() {
        if (this.progressDialog != null && !this.activity.isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    private void initWaitingDialog() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.activity.getString(R.string.webdisk_refreshing));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reloads the current catalog with sort index 0.
            case 0:
                this.activity.mWebSiteAdapter.getWebSiteData(WebSiteActivity.getAccountID(), this.activity.getCurrentcatalogID(), "-1", "", "", "0");
                break;
            case 1:
                Toast.makeText(this.activity, "上传失败", Toast.LENGTH_LONG).show();
                break;
            case 2:
                new DownloadProgressDialog(this.activity, (DownloadTask) msg.obj).show();
                break;
            case 3:
                // refresh the list at most every 500 ms, re-posting until then
                long now = System.currentTimeMillis();
                // Example: with lasttime at 1000, a message at 1300 gives a gap of 300, so it is
                // posted again; at 1600 the gap is 600, so the list refreshes and lasttime becomes
                // 1600. lasttime starts at 0, so the first refresh runs at once.
                this.currenttime = now - this.lasttime;
                if (this.currenttime <= 500) {
                    sendEmptyMessage(msg.what);
                    break;
                }
                this.activity.refeashListView();
                this.lasttime = now;
                break;
            case 4:
                Toast.makeText(this.activity, "开始收集手机里面信息", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // obj must be a list of file paths, as OneKeyUploadDataListener sends under code
                // 5.
                ArrayList<String> filelist = (ArrayList) msg.obj;
                int type = this.activity.switchUploadType();
                ArrayList<String> linkFilelist = UploadHelper.filterByType(filelist, type);
                // A null or empty filtered list means there are no files of the chosen type, so no
                // dialog is shown.
                if (linkFilelist != null && linkFilelist.size() != 0) {
                    this.activity.alertDiologOneKeyUpload(linkFilelist);
                } else {
                    Toast.makeText(this.activity, "对不起,你的手里上面没有对应的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                showWaitingDialog();
                break;
            case 9:
                dimissWaitingDialog();
                break;
            case 10:
                Toast.makeText(this.activity, this.activity.getString(R.string.webdisk_createfolder_mutiname), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(this.activity, this.activity.getString(R.string.webdisk_createfolder_failed), Toast.LENGTH_SHORT).show();
                break;
            case 20:
                // arg1 is a string resource ID.
                Toast.makeText(this.activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);
    }
}
