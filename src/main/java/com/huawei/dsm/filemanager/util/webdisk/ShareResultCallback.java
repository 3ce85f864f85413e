/*
 * Shows the outcome of a share request as a Toast and, on success, sends message 4 to the owner's
 * handler.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;

/**
 * Prepares a Looper for Toasts on the request thread, then loops over what is queued and returns.
 */
class ShareResultCallback implements DataCallback {

    /**
     * Supplies the context for Toasts and the optional handler, both read from the action's
     * package-private fields.
     */
    final WebDiskShareAction owner;

    ShareResultCallback(WebDiskShareAction owner) {
        this.owner = owner;
    }

    @Override
    public void setData(int status, Object result) {
        // Looper.prepare throws if the thread already has a Looper, so each call must come on a
        // thread without one.
        Looper.prepare();
        // result is null for status 1 and 2, so this log line only runs for parsed replies.
        if (result != null) {
            Log.i("WebDiskShareGeneralAction",
                    "result code is：" + ((ResponseResult) result).resultCode);
        }
        switch (status) {
        case 0:
            ResponseResult addResult = (ResponseResult) result;
            // Result code "0" means success; any other code shows the failure Toast and sends
            // nothing to the handler.
            if (addResult.resultCode.equals("0")) {
                Toast.makeText(owner.context, R.string.webdisk_operate_success, Toast.LENGTH_SHORT)
                        .show();
                if (null != owner.handler) {
                    owner.handler.sendEmptyMessage(4);
                }
            }
            else {
                Toast.makeText(owner.context, R.string.webdisk_operate_fail, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case 2:
            Toast.makeText(owner.context, R.string.webdisk_parse_fail, Toast.LENGTH_SHORT).show();
            break;
        // Status 1, a failed request, shows nothing.
        default:
            break;
        }
        // Quitting before loop() lets the loop handle what is already queued and then return,
        // instead of blocking the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();

    }

}
