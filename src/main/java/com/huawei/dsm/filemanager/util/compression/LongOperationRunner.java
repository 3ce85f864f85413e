/*
 * Runs an Operation on a worker thread behind a progress dialog. execute builds the dialog from
 * title and message, creates a handler on the calling thread, starts the worker and schedules a
 * timer task after delayMillis. The worker reports back through the handler, which finishes the
 * operation on the calling thread. setTitle and setMessage only take effect if called before
 * execute.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;

/**
 * <code>LongOperationRunner</code>.
 */
public class LongOperationRunner {
	private Context context;

	/**
	 * The timer task fires one second after execute starts.
	 */
	private long delayMillis = 1000L;

	private CharSequence message = "Please wait....";

	private CharSequence title = "Long operation";

	Operation operation;

	public LongOperationRunner(Context context, Operation operation) {
		this.context = context;
		this.operation = operation;
	}

	public void execute() {
		final ProgressDialog progressDialog = new ProgressDialog(context);

		progressDialog.setMessage(message);
		progressDialog.setTitle(title);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		final Timer timer = new Timer();
		// It is created here so it belongs to the calling thread's Looper, which must be the UI
		// thread for the dialog work it does.
		final LongOperationHandler handler = new LongOperationHandler(this, timer, progressDialog);

		final Thread thread = new Thread(new OperationTask(this, handler));
		// The cancel listener receives the thread, the timer and the handler so it can act on all
		// three when the dialog is cancelled.
		progressDialog.setOnCancelListener(new OperationCancelListener(this, thread, timer, handler));

		timer.schedule(new OperationTimerTask(this, handler), delayMillis);
		thread.start();
	}

	public void setMessage(final CharSequence message) {
		this.message = message;
	}

	public void setTitle(final CharSequence title) {
		this.title = title;
	}
}
