/*
 * Builds a plain-text share of download links once the file list is ready and hands it to any app
 * that accepts ACTION_SEND. A notice appears on start, and finish does nothing.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadStateListener;
import com.huawei.dsm.filemanager.util.model.ContentInfo;

import java.util.ArrayList;

class ShareSendCallback implements UploadStateListener {
    final ManageUploadsActivity activity;
    private final ArrayList items;

    ShareSendCallback(ManageUploadsActivity owner, ArrayList items2) {
        this.activity = owner;
        this.items = items2;
    }

    @Override
    public void onStart() {
        Toast.makeText(this.activity, R.string.send_not_available_delete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFilesReady(ArrayList obj) {
        // Nothing is sent unless both the stored items and the returned list are non-empty.
        if (this.items.size() > 0 && obj != null && obj.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            Log.i("evening", "obj.size() =======" + obj.size() + "===" + this.items.size());
            for (int i = 0; i < obj.size(); i++) {
                // Each entry adds a new line, the left marker, the name, the right marker and then
                // its download URL. Two entries a and b give one such line each, in that order.
                String word = "\n" + this.activity.getString(R.string.upload_share_name_left) + ((ContentInfo) obj.get(i)).contentName + this.activity.getString(R.string.upload_share_name_right);
                Log.i("evening", "downLoad Url" + ((ContentInfo) obj.get(i)).downUrl);
                stringBuffer.append(new StringBuilder(String.valueOf(word)).append(((ContentInfo) obj.get(i)).downUrl).toString());
            }
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", stringBuffer.toString());
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, R.string.send_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
