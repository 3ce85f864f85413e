/*
 * Remembers the row picked in the explorer's filter dialog until OK is pressed.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.DialogInterface;

class FilterSelectListener implements DialogInterface.OnClickListener {
	final ZippoExplorerActivity activity;

	FilterSelectListener(ZippoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedFilter = which;
	}
}
