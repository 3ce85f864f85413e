/*
 * Handler that copies the "prog" value of each message's data bundle into the activity's
 * initDialog. It dismisses dialog id 0 once progress reaches 100 or more.
 */
package com.huawei.dsm.filemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
	ProgressHandler(FileManagerActivity paramFileManager)
	{
		super();
		this.activity = paramFileManager;
	}

	public void handleMessage(Message paramMessage)
	{
		Bundle localBundle = paramMessage.getData();
		// A bundle without "prog" reads as 0, so such a message resets the bar and never dismisses
		// it.
		int i = localBundle.getInt("prog");
		activity.initDialog.setProgress(i);
		if (i >= 100)
		{
			activity.dismissDialog(0);
		}
	}

	final FileManagerActivity activity;
}
