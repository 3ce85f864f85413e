/*
 * Reads the new name from the EditText and cleans it with FileManagerActivity.sanitizeName. It
 * then runs a FileTask set to operation 4 on a new thread, for the activity's context file passed
 * by absolute path.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

class RenameDialogListener implements DialogInterface.OnClickListener
{
	RenameDialogListener(FileManagerActivity paramFileManager,
			EditText paramEditText)
	{
		this.activity = paramFileManager;
		this.input = paramEditText;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		String str = input.getText().toString();
		List<String> localArrayList = new ArrayList<String>();
		localArrayList.add(activity.contextFile.getAbsolutePath());
		FileTask file = new FileTask(activity.taskHandler, localArrayList,
				FileManagerActivity.sanitizeName(activity, str));
		// Context and operation are set before start(), so the task sees both once it runs on the
		// new thread.
		file.setContext(activity);
		file.setOperation(4);
		Thread localThread = new Thread(file);
		localThread.start();
	}

	final FileManagerActivity activity;
	private final EditText input;
}
