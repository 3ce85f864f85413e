package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * The sort dialog's "ascend" button: lists the folder again in ascending order.
 */
class SortAscendListener implements DialogInterface.OnClickListener
{
	SortAscendListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.sortAscending = true;
		activity.refreshList();
	}

	final FileManagerActivity activity;
}
