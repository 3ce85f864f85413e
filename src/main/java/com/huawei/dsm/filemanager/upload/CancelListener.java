/*
 * Empties the owning AlertUploadDialog's list of chosen file names whenever the dialog is
 * cancelled, so no earlier selection stays queued for upload.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.DialogInterface;
import android.util.Log;

class CancelListener implements
		DialogInterface.OnCancelListener {

	final AlertUploadDialog activity;
	
	CancelListener(AlertUploadDialog activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		activity.fileNames.clear();
		Log.i("evening","dialog cancel =====mFileNameArrayList.clear()" + activity.fileNames.size());
	}
}
