/*
 * Applies the filter picked in the explorer's filter dialog: row 0 shows archives only, row 1 all
 * files. The current directory is listed again with the new filter.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.R;

class FilterOkListener implements DialogInterface.OnClickListener {
	final ZippoExplorerActivity activity;

	FilterOkListener(ZippoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.archiveFilter = activity.selectedFilter == 0 ? "zip jar war ear apk" : null;
		FileListView list = (FileListView) activity.findViewById(R.id.fileentries);
		((ZipFileAdapter) list.getAdapter()).applyFilter(activity.archiveFilter);
	}
}
