/*
 * The worker body for LongOperationRunner: it runs the operation's background work, then sends
 * code 1001 to the runner's handler.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * <code>OperationTask</code>.
 */
class OperationTask implements Runnable {

	private final Handler handler;
	final LongOperationRunner owner;

	OperationTask(LongOperationRunner longOperationRunner, Handler handler2) {
		this.owner = longOperationRunner;
		this.handler = handler2;
	}

	@Override
	public void run() {
		// Any Throwable is logged and swallowed, so 1001 is still sent and onPostExecute runs even
		// after a failure. Code 1002 is never sent from here.
		try {
			owner.operation.runInBackground();
		} catch (Throwable t) {
			Log.e ("LongOperation", "Error while running operation", t);
		}
		// report completion to the handler
		Message msg = new Message();
		msg.what = 1001;
		handler.sendMessage(msg);
	}
}
