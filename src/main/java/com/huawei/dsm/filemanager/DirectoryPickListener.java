package com.huawei.dsm.filemanager;

import android.view.View;

/**
 * The button beside the typed path: goes to the directory typed in.
 */
class DirectoryPickListener implements View.OnClickListener
{
	DirectoryPickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		activity.applyTypedDirectory();
	}

	final FileManagerActivity activity;
}
