package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the clicked item index unchanged to the activity's
 * setSortMode, so the index is used as the sort mode.
 */
class SortDialogListener implements DialogInterface.OnClickListener
{
	SortDialogListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.setSortMode(paramInt);
	}

	final FileManagerActivity activity;
}
