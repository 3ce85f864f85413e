package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Dialog click listener that keeps the activity reference and takes no action on click.
 */
class NoOpListener4 implements DialogInterface.OnClickListener
{
	NoOpListener4(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}

	final FileManagerActivity activity;
}
