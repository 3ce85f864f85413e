/*
 * On confirmation, wraps the activity's context file in a one-item list and runs a FileTask set to
 * operation 3 on a new thread, which reports through the activity's taskHandler.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	DeleteConfirmListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Arrays.asList gives a fixed-size list, so the task receives exactly this one file.
		List<File> localList = Arrays.asList(new File[] { activity.contextFile });
		Thread localThread = new Thread(new FileTask(activity.taskHandler, localList)
				.setOperation(3));
		localThread.start();
	}

	final FileManagerActivity activity;
}
