/*
 * Dialog button listener that keeps the download manager screen it was built for but does nothing
 * when clicked.
 */
package com.huawei.dsm.filemanager.download;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final DownloadManagerActivity activity;

	ConfirmClickListener(DownloadManagerActivity dm) {
		this.activity = dm;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}

}
