/*
 * Holds one upload's state and starts it. start marks the item as uploading, sends message 3 to
 * the main-thread handler, builds the progress notification, and then launches a worker thread
 * that runs UploadRunnable. The runnable and the handler read and write this object's
 * package-private fields directly. finished is the handshake between them: the worker spins until
 * the handler sets it after posting the result notification.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;
import com.huawei.dsm.filemanager.util.model.RequestParams;

public class UploadTask {

	RequestParams params;

	UploadingFileItem item;
	
	private UploadItemHolder holder;
	Handler handler;
	
	Context context;
	
	/**
	 * volatile, so the worker thread's wait loop sees the write the handler makes on the main
	 * thread.
	 */
	public volatile boolean finished = false;
	
	UploadManager manager;
	
	/**
	 * Created on the worker thread at the start of UploadRunnable.run.
	 */
	FileUploadTask uploader;

	ProgressListener resultCallback;

	private Thread worker;

	boolean holderDetached = false;
	
	/**
	 * The last progress value from a message 0's arg1; it is drawn in the row and in the
	 * notification bar, whose maximum is 100.
	 */
	private int progress;

	/**
	 * Null until addTask or reuploadTask sets it.
	 */
	private UploadState state;
	
	private String uploadUrl = "";
	
	String fileContentId = "";
	
	Notification notification;

	NotificationManager notificationManager;

	/**
	 * Copied from the manager's uploadLimit in showNotification, so all tasks share one ID and
	 * each new notification replaces the last one.
	 */
	int notificationId;

	public UploadTask(UploadingFileItem item, Context context,
			RequestParams params, ProgressListener resultCallback,
			String fileContentId) {
		// The handler runs on the main looper, so its notification and adapter work happens on the
		// UI thread, whichever thread sends the message.
		this.handler = new UploadTaskHandler(this, Looper.getMainLooper());
		this.context = context;
		this.params = params;
		this.item = item;
		this.manager = UploadManager.getInstance();
		this.resultCallback = resultCallback;
		this.fileContentId = fileContentId;
	}
	
	/**
	 * The task stays detached until the adapter's getView gives it a holder.
	 */
	final void updateHolderDetached() {
		if (getHolder() == null) {
			holderDetached = true; 
		} else {	
			holderDetached = false; 
		}
	}
	
	private void showNotification() {
		notificationId = manager.uploadLimit;
		notification = new Notification(R.drawable.upload_notification_icon, context.getString(R.string.upload_ing) + " " + item.getName(), System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.upload_notify_item_ing);
		notification.contentView.setProgressBar(R.id.notify_upload_ing_progress, 100, 0, false);
		
		Intent intent = new Intent();
		intent.setClass(context, ManageUploadsActivity.class);
		intent.putExtra("page", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(context,
				0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentView.setTextViewText(R.id.notify_upload_ing_bottom_tv_left, item.getName());
	}
	public int getProgress() {
		return progress;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setState(UploadState state) {
		this.state = state;
	}

	public void setHolder(UploadItemHolder holder) {
		this.holder = holder;
	}
	
	public void setUploadUrl(String url) {
		this.uploadUrl = url;
	}
	
	public String getUploadUrl() {
		return uploadUrl;
	}
	
	public UploadItemHolder getHolder() {
		return  this.holder;
	}

	/**
	 * Runs on the caller's thread, which sleeps 500 ms before the worker starts; when the call
	 * comes through onTaskResult, that is the previous task's worker thread.
	 */
	public void start() {
		// status 3: uploading
		item.setStatus(3);
		// Must be set before the worker starts, because the handler calls it for every progress
		// and result message.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Message message = new Message();
		message.what = 3;
		handler.sendMessage(message );
		showNotification();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		worker = new Thread(new UploadRunnable(UploadTask.this));
		worker.start();
		
	}
	
	public UploadState getState() {
		return this.state;
	}
	
	public UploadingFileItem getItem() {
		return item;
	}
	/**
	 * Only flags the uploader; the worker then reports result 2 to the manager, and message 4
	 * removes the notification.
	 */
	public void cancel() {
		uploader.cancel();
		Message message = Message.obtain();
		message.what = 4;
		handler.sendMessage(message);
	}
}
