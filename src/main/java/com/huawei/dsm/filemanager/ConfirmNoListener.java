/*
 * Negative answer of a confirm dialog. It clears the activity's confirmed flag before resuming the
 * pending operation, then dismisses the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ConfirmNoListener implements DialogInterface.OnClickListener
{
	ConfirmNoListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.confirmed = false;
		activity.continueOperation();
		paramDialogInterface.dismiss();
	}

	final FileManagerActivity activity;
}
