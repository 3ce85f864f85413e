/*
 * View click listener that sends the activity to the directory named by its sdCardPath field,
 * whichever folder is currently shown.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

import java.io.File;

class CurrentDirClickListener implements View.OnClickListener
{
	CurrentDirClickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		activity.navigateTo(new File(activity.sdCardPath));
	}

	final FileManagerActivity activity;
}
