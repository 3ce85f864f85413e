/*
 * Dispatches the option menu of one file in WebSiteActivity by item index. 0 downloads it with a
 * FileOpenListener attached, 1 downloads it with no listener, 2 shares it with friends, and 3
 * sends its link to any app that accepts text. 4 and 5 open the copy/move screen with modes 3 and
 * 4, 6 calls doActionAfterDialog with flag 1, and 7 asks before deleting.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.webdisk.FileOpenListener;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

class ContentMenuListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;
    /**
     * The file the menu was opened for. Only items 6 and 7 use it; the other items read
     * activity.getContent().
     */
    private final DiskContentInfo optionContent;

    ContentMenuListener(WebSiteActivity activity, DiskContentInfo contentInfo3) {
        this.activity = activity;
        this.optionContent = contentInfo3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Unlike item 1, this download gets a FileOpenListener bound to the activity's
                // handler. Both request the file by its content id with a null second argument.
                new WebDiskDownloadAction(this.activity, this.activity.getContent().contentName, this.activity.getContent().contentSize, new FileOpenListener(this.activity, this.activity.mHandler), this.activity.mHandler, true).requestDownload(this.activity.getContent().contentID, null);
                return;
            case 1:
                new WebDiskDownloadAction(this.activity, this.activity.getContent().contentName, this.activity.getContent().contentSize, null).requestDownload(this.activity.getContent().contentID, null);
                return;
            case 2:
                // Clearing both selection lists and adding only this file's id leaves just this
                // one file selected when the share screen starts under request code 13.
                this.activity.contentList.clear();
                this.activity.catalogList.clear();
                this.activity.contentList.add(this.activity.getContent().contentID);
                Intent intent = new Intent();
                intent.setClass(this.activity, ShareFiles2FriendsActivity.class);
                this.activity.startActivityForResult(intent, 13);
                return;
            case 3:
                // The message joins the left text, the file name, the right text and then
                // presentURL, e.g. left + "a.jpg" + right + link.
                String shareUrl = new StringBuilder(String.valueOf(this.activity.getString(R.string.upload_share_name_left))).append(this.activity.getContent().contentName).append(this.activity.getString(R.string.upload_share_name_right)).append(this.activity.getContent().presentURL).toString();
                Log.i("share through url", shareUrl);
                Intent myIntent = new Intent();
                // ACTION_SEND with type text/plain lets any installed app that takes plain text
                // receive the message.
                myIntent.setAction("android.intent.action.SEND");
                myIntent.setType("text/plain");
                myIntent.putExtra("android.intent.extra.TEXT", shareUrl);
                try {
                    this.activity.startActivity(myIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, R.string.send_not_available, Toast.LENGTH_SHORT).show();
                    Log.e(this.activity.TAG, "Email client not installed");
                    return;
                }
            case 4:
                this.activity.jumpToCopyMoveActivity(3);
                return;
            case 5:
                this.activity.jumpToCopyMoveActivity(4);
                return;
            case 6:
                this.activity.doActionAfterDialog(1, this.optionContent, null);
                return;
            case 7:
                // The delete goes ahead only from the OK button, whose
                // ContentDeleteConfirmListener receives this file.
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.really_delete_search).setPositiveButton(R.string.dialog_ok, new ContentDeleteConfirmListener(this, this.optionContent)).setNegativeButton(R.string.dialog_cancel, new ContentDeleteCancelListener(this)).create().show();
                return;
            default:
                return;
        }
    }
}
