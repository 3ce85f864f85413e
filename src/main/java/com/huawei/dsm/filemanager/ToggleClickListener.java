package com.huawei.dsm.filemanager;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	ToggleClickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		FileManagerActivity.access$2500(activity, false);
	}

	final FileManagerActivity activity;
}
