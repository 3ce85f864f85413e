/*
 * View click listener that calls FileManagerActivity.navigateUp with this activity and false on
 * each click.
 */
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
		FileManagerActivity.navigateUp(activity, false);
	}

	final FileManagerActivity activity;
}
