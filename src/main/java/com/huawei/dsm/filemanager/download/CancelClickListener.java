/*
 * Dialog button listener that keeps the download manager screen it was built for but does nothing
 * when clicked.
 */
package com.huawei.dsm.filemanager.download;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DownloadManagerActivity activity;

	CancelClickListener(DownloadManagerActivity dm) {
		this.activity = dm;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}

}
