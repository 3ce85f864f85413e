/*
 * Progress callback for a confirmed batch upload: every reported code, success or failure, clears
 * the dialog's file name list and is only logged.
 */
package com.huawei.dsm.filemanager.upload;

import android.util.Log;

import com.huawei.dsm.filemanager.upload.util.ProgressListener;

class ResultCallbackImpl implements ProgressListener {
	final ConfirmClickListener parent;

	ResultCallbackImpl(ConfirmClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void setData(int data) {
		parent.activity.fileNames.clear();
		Log.i("evening","resultCode" + data);
	}
	
}
