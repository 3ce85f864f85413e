/*
 * Handles a cancel button click: it empties the owning AlertUploadDialog's list of chosen file
 * names and then cancels the dialog.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements
		android.view.View.OnClickListener {

	final AlertUploadDialog activity;
	private final AlertDialog dialog;
	
	CancelClickListener(AlertUploadDialog activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		activity.fileNames.clear();
		dialog.cancel();
	}
}
