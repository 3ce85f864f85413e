/*
 * Dialog click listener that keeps a reference to the activity and takes no action when clicked.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener
{
	CancelListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}

	final FileManagerActivity activity;
}
