package com.huawei.dsm.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	class ActionReceiver extends BroadcastReceiver
	{
		ActionReceiver(FileManagerActivity paramFileManager)
		{
			this.activity = paramFileManager;
		}

		public void onReceive(Context paramContext, Intent paramIntent)
		{
			if ("refresh".equals(paramIntent.getAction()))
				activity.refresh();
			else if ("action_encrypt_finished".equals(paramIntent.getAction()))
			{
				FileManagerActivity.encrypting = false;
				activity.listAdapter.selectedFiles.clear();
				activity.refresh();
			}
		}

		final FileManagerActivity activity;
	}
