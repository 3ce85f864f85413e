/*
 * Receives broadcasts for one FileManagerActivity. A "refresh" action reloads its file list.
 * "action_encrypt_finished" also reloads the list, but clears the adapter's selected paths first.
 */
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
				activity.refreshList();
			else if ("action_encrypt_finished".equals(paramIntent.getAction()))
			{
				// The selection is emptied before the reload, so no path from the earlier
				// selection is still marked in the rebuilt list.
				activity.fileListAdapter.selectedPaths.clear();
				activity.refreshList();
			}
		}

		final FileManagerActivity activity;
	}
