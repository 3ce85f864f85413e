package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

/**
 * The sort dialog's "descend" button: lists the folder again in descending order.
 */
class SortDescendListener implements DialogInterface.OnClickListener
{
	SortDescendListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.sortAscending = false;
		activity.refreshList();
	}

	final FileManagerActivity activity;
}
