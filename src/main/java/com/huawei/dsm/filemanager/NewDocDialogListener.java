/*
 * Maps a choice in a list dialog to another activity dialog. Item 0 shows dialog id 1, item 1
 * shows dialog id 11, and any other index is ignored.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class NewDocDialogListener implements DialogInterface.OnClickListener
{
	NewDocDialogListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			activity.showDialog(1);
			break;
		case 1:
			activity.showDialog(11);
			break;
		default:
			break;
		} 
	}

	final FileManagerActivity activity;
}
