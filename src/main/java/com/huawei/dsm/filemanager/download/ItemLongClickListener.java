/*
 * Long-click handler for the downloaded list that copies the pressed row's name and version text
 * into the manager screen's selectedName and selectedPath for later actions such as deletion.
 */
package com.huawei.dsm.filemanager.download;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DownloadManagerActivity activity;

	ItemLongClickListener(DownloadManagerActivity dm) {
		this.activity = dm;
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int position,
			long arg3) {
		Log.i("DownloadManagerActivity",
				"on long click");
		TextView nameTv = (TextView) arg1.findViewById(R.id.downloaded_name);
		activity.selectedName = nameTv.getText().toString();
		TextView versionTv = (TextView) arg1
				.findViewById(R.id.downloaded_version);
		// selectedPath receives the version, not a path, matching deleteTask's name-and-version
		// lookup.
		activity.selectedPath = versionTv.getText().toString();// 文件名与版本号构成唯一标识
		Log.i("DownloadManagerActivity",
				"filename:" + activity.selectedName + ",fileversion:"
						+ activity.selectedPath);
		
		// Returning false leaves the long click unconsumed, so the framework continues its own
		// long-click handling.
		return false;
	}

}
