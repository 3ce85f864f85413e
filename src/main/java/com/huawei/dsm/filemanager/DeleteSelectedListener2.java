/*
 * Turns every path in the adapter's selectedPaths into a File. It then runs a FileTask set to
 * operation 3 over them on a new thread, reporting through the activity's taskHandler.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteSelectedListener2 implements DialogInterface.OnClickListener
{
	DeleteSelectedListener2(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		List<File> localArrayList = new ArrayList<File>();
		// Walks the selection from last index to first, so the task gets the files in reverse
		// selection order. An empty selection starts at -1 and passes an empty list.
		for (int i = -1 + activity.fileListAdapter.selectedPaths.size(); i >= 0; --i)
			localArrayList.add(new File((String) activity.fileListAdapter.selectedPaths.get(i)));
		Thread localThread = new Thread(new FileTask(activity.taskHandler,
				localArrayList).setOperation(3));
		localThread.start();
	}

	final FileManagerActivity activity;
}
