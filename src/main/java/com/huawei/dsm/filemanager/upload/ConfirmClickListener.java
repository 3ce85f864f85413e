/*
 * Handles the confirm button: it closes the dialog, starts a batch upload of the chosen files into
 * the folder the adapter has open, and then opens the uploads management screen.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteFolderAdatpter;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;

class ConfirmClickListener implements
		android.view.View.OnClickListener {
	final AlertUploadDialog activity;
	private final AlertDialog dialog;
	private final WebSiteFolderAdatpter adapter;
	
	ConfirmClickListener(AlertUploadDialog activity, AlertDialog dialog, WebSiteFolderAdatpter adapter) {
		this.activity = activity;
		this.dialog = dialog;
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		dialog.cancel();

		// The folder ID is read when the button is clicked, so it is the folder the user last
		// tapped in the list.
		UploadHelper.uploadInBatches(activity.context,
				WebSiteActivity.getAccountID(), activity.fileNames,
				adapter.getCurrentCatalogID(),
				new ResultCallbackImpl(ConfirmClickListener.this));

		Intent intent = new Intent(activity.context,
		ManageUploadsActivity.class);
		intent.setFlags(0);
		activity.context.startActivity(intent);
	}
}
