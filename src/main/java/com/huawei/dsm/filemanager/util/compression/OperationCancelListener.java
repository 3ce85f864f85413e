/*
 * Cancelling the progress dialog stops the long operation: the timer is cancelled, the worker
 * interrupted, and the handler told of the error (code 1002).
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.DialogInterface;

import java.util.Timer;

class OperationCancelListener implements DialogInterface.OnCancelListener {
	final LongOperationRunner owner;
	private final Thread thread;
	private final Timer timer;
	private final LongOperationHandler handler;

	OperationCancelListener(LongOperationRunner owner, Thread thread, Timer timer,
			LongOperationHandler handler) {
		this.owner = owner;
		this.thread = thread;
		this.timer = timer;
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		timer.cancel();
		thread.interrupt();
		handler.sendEmptyMessage(1002);
	}
}
