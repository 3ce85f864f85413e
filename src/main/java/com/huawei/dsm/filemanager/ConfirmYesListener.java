/*
 * Positive answer of a confirm dialog. It sets the activity's confirmed flag before resuming the
 * pending operation, then dismisses the dialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class ConfirmYesListener implements
		DialogInterface.OnClickListener
{
	ConfirmYesListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.confirmed = true;
		activity.continueOperation();
		paramDialogInterface.dismiss();
	}

	final FileManagerActivity activity;
}
