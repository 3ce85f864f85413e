package com.huawei.dsm.filemanager;

import android.view.View;

import java.io.File;

/**
 * View click listener that reads a path from the clicked view's tag and navigates the activity
 * there. The tag must be a String or the cast throws.
 */
class TagClickListener implements View.OnClickListener
{
	TagClickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		activity.navigateTo(new File(str));
	}

	final FileManagerActivity activity;
}
