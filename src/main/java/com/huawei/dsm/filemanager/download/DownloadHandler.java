/*
 * Applies refresh messages to the download manager screen's downloading and downloaded lists.
 */
package com.huawei.dsm.filemanager.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 处理下载管理界面的列表刷新消息
 */
class DownloadHandler extends Handler {
	final DownloadManagerActivity activity;

	/**
	 * A Handler built without a looper binds to the constructing thread's looper, so it must be
	 * built on the UI thread for these view calls to be allowed.
	 */
	DownloadHandler(DownloadManagerActivity dm) {
		activity = dm;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message carrying an object is taken as a DownloadTask to drop from the downloading
		// list; otherwise what 0 redraws that list, 1 reloads the downloaded cursor and 2 redraws
		// the downloaded list.
		if (msg.obj != null) {
			Log.i("cancel task", "handler");
			DownloadTask task = (DownloadTask) msg.obj;
			activity.downloadingAdapter.removeTask(task);
			activity.downloadingList.invalidate();
			activity.downloadingAdapter.notifyDataSetChanged();
		} else {
			switch (msg.what) {
			case 0:
				if (activity.downloadingAdapter != null) {
					activity.downloadingList.invalidate();
					activity.downloadingAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				Log.i("DownloadManagerActivity mHandler",
						"refresh downloaded list");
				activity.loadCursor(false);
				break;
			case 2:
				activity.downloadedAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
