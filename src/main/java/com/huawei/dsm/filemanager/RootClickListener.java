/*
 * View click listener that navigates the activity to the filesystem root "/" on each click.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

import java.io.File;

class RootClickListener implements View.OnClickListener
{
	RootClickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		activity.navigateTo(new File("/"));
	}

	final FileManagerActivity activity;
}
