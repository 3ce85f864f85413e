/*
 * Main-thread side of one upload: it turns the worker's messages into list refreshes and
 * notification changes. A progress message stores the value and URL on the task, refreshes the
 * adapter if the task has a row, and updates the ongoing notification. Failure and success replace
 * the ongoing notification with a result notification that opens the uploads screen, on page 0
 * with a reupload flag or on page 1. They then set finished to release the waiting worker. Prepare
 * only updates the holder flag, and cancel removes the notification.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;

class UploadTaskHandler extends Handler {

	final UploadTask task;

	UploadTaskHandler(UploadTask uploadTask, Looper looper) {
		super(looper);
		this.task = uploadTask;
	}

	// what: 0 progress, 1 failed, 2 successful, 3 prepare, 4 cancelled
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 3:
			task.updateHolderDetached();
			break;
		case 0:
			task.updateHolderDetached();
			// obj is read as the text shown both in the row and in the notification.
			task.setProgress(msg.arg1);
			task.setUploadUrl((String)msg.obj);
			// A task that no row has drawn yet skips the list refresh, but its notification is
			// still updated.
			if (!task.holderDetached) {
				if (task.manager.getAdapter() != null) {
					Log.i("UploadTask", "******************refresh");
				task.manager.getAdapter().notifyDataSetChanged();
				}
				Log.i("UploadTask", "******************" + msg.arg1);
			}
			
			// task.notification was built by start before the worker existed, so it is already set
			// when any progress message arrives.
			task.notification.contentView.setProgressBar(R.id.notify_upload_ing_progress, 100, msg.arg1, false);
			task.notification.contentView.setTextViewText(R.id.notify_upload_ing_bottom_tv_right, (String)msg.obj);
			
			task.notificationManager.notify(task.notificationId, task.notification);
			Log.i("UploadTask", new StringBuilder(task.context.getString(R.string.upload_ing)).append("...").append((String)msg.obj).toString());
			break;

		case 1:
			task.updateHolderDetached();
			// The ongoing notification is cancelled first, and a new one is then posted under the
			// same ID.
			task.notificationManager.cancel(task.notificationId);
			
			Log.i("UploadTask", "mNotificationId id is   " + task.notificationId);

			Log.i("UploadTask", task.item.getStatus() + "status");
			// status 1: failed
			task.item.setStatus(1);
			if (!task.holderDetached && task.manager.getAdapter() != null) {
				task.manager.getAdapter().notifyDataSetChanged();
			}
			task.notification = new Notification(R.drawable.upload_notification_icon, task.context.getString(R.string.upload_failed) + " " + task.item.getName(), System.currentTimeMillis());
			task.notification.flags = Notification.FLAG_AUTO_CANCEL;
			task.notification.contentView = new RemoteViews(task.context.getPackageName(), R.layout.upload_notify_item_done_error);
			
			Intent intent = new Intent(task.context, ManageUploadsActivity.class);
			intent.putExtra("page", 0);
			intent.putExtra("reupload", 1);
			// A time-based action makes this intent differ from the ongoing notification's intent;
			// without it, the system would match that PendingIntent and FLAG_UPDATE_CURRENT would
			// overwrite its extras.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			task.notification.contentIntent = PendingIntent.getActivity(
					task.context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			task.notification.contentView.setTextViewText(R.id.notify_upload_subject, task.item.getName());
			task.notification.contentView.setTextViewText(R.id.notify_upload_time, UploadHelper.currentTime());
			task.notification.contentView.setTextViewText(R.id.notify_upload_size, task.context.getString(R.string.upload_failed_check));
			task.notificationManager.notify(task.notificationId, task.notification);
			// Set last, after the notification is posted, because the worker resumes as soon as it
			// sees this.
			task.finished = true;
			break;
		
		case 2:
			Log.i("UploadTask", "mNotificationId id is   " + task.notificationId);
			task.notificationManager.cancel(task.notificationId);
			task.updateHolderDetached();
			if (!task.holderDetached && task.manager.getAdapter() != null) {
				task.manager.getAdapter().notifyDataSetChanged();
			}
			task.notification = new Notification(R.drawable.upload_notification_icon, task.context.getString(R.string.upload_success) + " " + task.item.getName(), System.currentTimeMillis());
			task.notification.flags = Notification.FLAG_AUTO_CANCEL;
			task.notification.contentView = new RemoteViews(task.context.getPackageName(), R.layout.upload_notify_item_done_error);
			Intent it = new Intent(task.context, ManageUploadsActivity.class);
			// Success opens page 1 instead of the failure's page 0 and carries no reupload extra.
			it.putExtra("page", 1);
			it.setAction(String.valueOf(System.currentTimeMillis()));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			task.notification.contentIntent = PendingIntent.getActivity(
					task.context, 0, it,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			task.notification.contentView.setTextViewText(R.id.notify_upload_subject, task.item.getName());
			task.notification.contentView.setTextViewText(R.id.notify_upload_time, UploadHelper.currentTime());
			task.notification.contentView.setTextViewText(R.id.notify_upload_size, task.context.getString(R.string.upload_success_refresh));
			
			task.notificationManager.notify(task.notificationId, task.notification);
			Log.i("UploadTask", (String)msg.obj);
			// Same release point as in the failure case; the worker then waits 500 ms and reports
			// result 3, which removes the task.
			task.finished = true;
			break;
			
		case 4:
			// Only the notification is removed here; the task is removed from the list by the
			// worker's result 2.
			task.notificationManager.cancel(task.notificationId);
			
			break;
		}
		
		super.handleMessage(msg);
		Log.i("UploadTask", "end Handler");
	}
}
