package com.huawei.dsm.filemanager.util.webdisk;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.download.DownloadManager;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.util.model.StringListInfo;
import com.huawei.dsm.filemanager.util.network.DataCallback;

/**
 * Runs on the request thread, which has no Looper; prepare() is needed before Toast or Handler use
 * there. Looper.loop() then handles what is queued and returns, so the request thread ends.
 */
class WebDiskDownloadCallback implements DataCallback {

    final WebDiskDownloadAction owner;

    WebDiskDownloadCallback(WebDiskDownloadAction owner) {
        this.owner = owner;
    }

    @Override
    public void setData(int status, Object result) {
        Looper.prepare();
        StringListInfo info = (StringListInfo) result;
        // no download url on request or parse failure
        if (info == null) {
            return;
        }
        String url = info.getToken();
        Log.i("WebDiskDownloadRequestAction", url);

        owner.downloadTask = new DownloadTask(url, owner.fileName, "", owner.saveDirectory, owner.listener);
        boolean isAdded = DownloadManager.getInstance().addTaskWithoutActivity(owner.downloadTask);

        // Message what 2 carries the new DownloadTask, sent only when the manager accepted it and
        // the caller asked for notice.
        if (isAdded && owner.notifyOnAdd) {
            if (null != owner.handler) {
                Message msg = this.owner.handler.obtainMessage();
                msg.what = 2;
                msg.obj = owner.downloadTask;
                msg.sendToTarget();
            }
        }

        Log.i("WebDiskDownloadRequest", "add task");
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
