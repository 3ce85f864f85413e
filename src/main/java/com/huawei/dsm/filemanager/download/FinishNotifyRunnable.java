/*
 * Runs on the UI thread and tells the activity that a download finished by passing an Intent with
 * "finished" set to true to its onNewIntent.
 */
package com.huawei.dsm.filemanager.download;

import android.content.Intent;

class FinishNotifyRunnable implements Runnable {

	final DownloadedCursorAdapter dca;

	FinishNotifyRunnable(DownloadedCursorAdapter dca) {
		super();
		this.dca = dca;
	}

	@Override
	public void run() {
		Intent intetn = new Intent();
		intetn.putExtra("finished", true);
		dca.activity.onNewIntent(intetn);
	}
}
