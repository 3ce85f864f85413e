/*
 * Dialog click listener that holds the activity; its onClick does nothing.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener
{
	DismissListener2(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}

	final FileManagerActivity activity;
}
