/*
 * Receives the runner's messages on the thread it was created on. Code 1000 shows the progress
 * dialog. Code 1001 cancels the timer, runs onPostExecute and dismisses the dialog. Code 1002
 * calls onError, and other codes are ignored.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * <code>LongOperationRunner</code> handler to use in <code>OperationTask</code>
 * .
 */
class LongOperationHandler extends Handler {

	private final Timer timer;
	private final ProgressDialog dialog;
	final LongOperationRunner owner;

	LongOperationHandler(LongOperationRunner longOperationRunner,
			Timer timer2, ProgressDialog dialog2) {
		super();
		this.owner = longOperationRunner;
		this.timer = timer2;
		this.dialog = dialog2;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// show the progress dialog
			case 1000 :
				dialog.show();
				break;
			// operation completed
			case 1001 :
				// Cancelling the timer drops any task still pending, so nothing scheduled fires
				// after completion.
				if (timer != null)
					timer.cancel();
				// onPostExecute runs before dismiss, so the dialog stays up while results are
				// applied.
				owner.operation.onPostExecute();
				dialog.dismiss();
				break;
			// operation error
			case 1002 :
				owner.operation.onError();
				break;
			default :
				break;
		}
	}
}
