/*
 * Fires once the long operation has run for the runner's delay: asks the handler to show the
 * progress dialog (code 1000).
 */
package com.huawei.dsm.filemanager.util.compression;

import java.util.TimerTask;

class OperationTimerTask extends TimerTask {
	final LongOperationRunner owner;
	private final LongOperationHandler handler;

	OperationTimerTask(LongOperationRunner owner, LongOperationHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1000);
	}
}
