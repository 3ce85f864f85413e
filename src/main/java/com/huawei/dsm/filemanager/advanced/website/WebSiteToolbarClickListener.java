/*
 * Handles WebSiteActivity's multi-select toolbar by position: 0 confirms through a dialog, 1 opens
 * ShareFiles2FriendsActivity, 2 sends file links as text, 3 downloads, 4 and 5 call
 * jumpToCopyMoveActivity with 11 and 10, and 6 toggles select-all. Nothing runs without a network.
 * Every position except 6 first requires a selected file or folder. Apart from 4 and 5 and the
 * early returns, every path ends by sending message 3.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.network.NetworkUtil;

import java.util.Iterator;
import java.util.List;

class WebSiteToolbarClickListener implements AdapterView.OnItemClickListener {
    final WebSiteActivity activity;

    WebSiteToolbarClickListener(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The network is checked before every position, including select-all.
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (position == 0) {
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFileList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the confirm dialog is shown here. Its listeners act on the selection, and
                // the list refresh below runs right away.
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.really_delete_search).setPositiveButton(R.string.dialog_ok, new SelectionDeleteConfirmListener(this)).setNegativeButton(R.string.dialog_cancel, new SelectionDeleteCancelListener(this)).create().show();
            } else if (position == 1) {
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFileList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.activity, ShareFiles2FriendsActivity.class);
                // Request code 12 lets the activity recognise this result when it returns.
                this.activity.startActivityForResult(intent, 12);
            } else if (position == 2) {
                if (this.activity.mWebSiteAdapter.getSelectFileList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Folders cannot be shared as links; a notice is shown, but the selected files
                // still go out.
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() > 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_catalog_urlshare_not_supported, Toast.LENGTH_SHORT).show();
                }
                // When only folders are selected, the method returns here without the list
                // refresh.
                if (this.activity.mWebSiteAdapter.getSelectFileList().size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator iterator = this.activity.mWebSiteAdapter.getSelectFileListRename().iterator();
                    while (iterator.hasNext()) {
                        DiskContentInfo content = (DiskContentInfo) iterator.next();
                        sb.append(this.activity.getString(R.string.upload_share_name_left));
                        sb.append(content.contentName);
                        sb.append(this.activity.getString(R.string.upload_share_name_right));
                        // Each file adds one line: the left marker, its name, the right marker,
                        // then its present URL and CRLF; two files give two lines.
                        sb.append(new StringBuilder(String.valueOf(content.presentURL)).append("\r\n").toString());
                    }
                    Log.i("share through url", sb.toString());
                    Intent myIntent = new Intent();
                    myIntent.setAction("android.intent.action.SEND");
                    myIntent.setType("text/plain");
                    myIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                    try {
                        // ActivityNotFoundException is thrown when no installed app accepts a
                        // plain-text SEND; it becomes a toast.
                        this.activity.startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.activity, R.string.send_not_available, Toast.LENGTH_SHORT).show();
                        Log.e(this.activity.TAG, "Email client not installed");
                    }
                    // The selection is cleared even when no app received the text.
                    this.activity.isSelectAll = false;
                    this.activity.mWebSiteAdapter.selectAllOrNone(this.activity.isSelectAll);
                } else {
                    return;
                }
            } else if (position == 3) {
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFileList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<DiskContentInfo> contentLList = this.activity.mWebSiteAdapter.getSelectFileListRename();
                if (this.activity.mWebSiteAdapter.getSelectFolderListRename().size() > 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_catalog_download_not_supported, Toast.LENGTH_SHORT).show();
                }
                // Each selected file is requested once, without an owner; folders are skipped
                // after the notice above.
                for (DiskContentInfo contentInfo3 : contentLList) {
                    new WebDiskDownloadAction(this.activity, contentInfo3.contentName, contentInfo3.contentSize, null).requestDownload(contentInfo3.contentID, null);
                }
                this.activity.isSelectAll = false;
                this.activity.mWebSiteAdapter.selectAllOrNone(this.activity.isSelectAll);
            } else if (position == 4) {
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFileList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Returns without sending message 3 and leaves the selection as it is for the next
                // activity.
                this.activity.jumpToCopyMoveActivity(11);
                return;
            } else if (position == 5) {
                if (this.activity.mWebSiteAdapter.getSelectFolderList().size() == 0 && this.activity.mWebSiteAdapter.getSelectFileList().size() == 0) {
                    Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.activity.jumpToCopyMoveActivity(10);
                return;
            } else if (position == 6) {
                // Flips the select-all flag and applies it to every item.
                if (this.activity.isSelectAll) {
                    this.activity.isSelectAll = false;
                    this.activity.mWebSiteAdapter.selectAllOrNone(this.activity.isSelectAll);
                } else {
                    this.activity.isSelectAll = true;
                    this.activity.mWebSiteAdapter.selectAllOrNone(this.activity.isSelectAll);
                }
                Log.i(this.activity.TAG, new StringBuilder(String.valueOf(this.activity.isSelectAll)).toString());
            }
            // Code 3 asks for a list refresh, which WebSiteHandler limits to one every 500 ms.
            this.activity.mHandler.sendEmptyMessage(3);
            return;
        }
        Toast.makeText(this.activity, R.string.network_is_unavailable, Toast.LENGTH_SHORT).show();
    }
}
