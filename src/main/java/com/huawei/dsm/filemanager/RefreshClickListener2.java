/*
 * View click listener that reloads the activity's file list by calling refreshList on each click.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener
{
	RefreshClickListener2(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		activity.refreshList();
	}

	final FileManagerActivity activity;
}
