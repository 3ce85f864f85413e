/*
 * Runs one task's upload on its own thread. It builds the uploader and performs the blocking
 * upload. When the result code is "0", it records the path, time and content ID in the upload
 * database, posts message 2 to the task's main-thread handler, waits until the handler sets
 * finished, and reports result 3 to the manager. Otherwise it reports 1 to the callback and either
 * reports result 2 if the upload was cancelled, or sends message 1, waits the same way and reports
 * result 4.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.database.UploadFileDbHelper;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.model.ResponseResult;

class UploadRunnable implements Runnable {

	final UploadTask task;
	
	public UploadRunnable(UploadTask uploadTask) {
		super();
		this.task = uploadTask;
	}

	@Override
	public void run() {
		// Gives this thread its own Looper; Looper.loop at the end handles any pending messages
		// after the upload and then returns.
		Looper.prepare();
		task.uploader = new FileUploadTask(task.context, task.item.getPath(), 
				task.handler, task.params);
		// a reupload keeps its state, so its result doesn't start another queued task
		if (task.getState() != UploadState.REUPLOAD) {
			task.setState(UploadState.UPLOADING);
		}
		Object result = task.uploader
				.upload(task.params.url);

		// A null result, or any result code other than "0", goes to the failure branch.
		if (result != null && "0".equals(((ResponseResult) result).resultCode)) {
			String url = task.fileContentId;
			Log.i("UploadTask", "fileContentID = " + url);
			
			ContentValues cv = new ContentValues();
			cv.put("path", task.item.getPath());
			cv.put("time", UploadHelper.currentTime());
			cv.put("url", url);
			int i = UploadFileDbHelper.addUploadFile(
					cv, task.context.getContentResolver());
			String s = i + "";
			Log.i("UploadTask", s);
			Log.i("UploadTask", toString());
			Message message = Message.obtain();
			message.what = 2;
			StringBuilder builder = new StringBuilder("");
			builder.append(task.context.getResources().getString(
					R.string.upload_successed));
			builder.append("100%  ").append(task.item.getSize()).append("/")
					.append(task.item.getSize());
			message.obj = builder.toString();
			task.handler.sendMessage(message);
			// wait until the handler has shown the result notification
			while (!task.finished) {
				
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (task.resultCallback != null) {
				// 0 tells the callback the upload succeeded; the failure branch sends 1.
				task.resultCallback.setData(0);
			}
			task.manager.onTaskResult(
					3, task);
		} else {
			if (task.resultCallback != null) {
				task.resultCallback.setData(1);
			}
			// A cancelled upload sends no failure message, so its notification is simply removed
			// by the message 4 that cancel sent, rather than replaced.
			if (task.uploader.cancelled) {
				task.manager.onTaskResult(2, task);
			} else {
				Message message = Message.obtain();
				message.what = 1;
				task.handler.sendMessage(message);
				// wait until the handler has shown the result notification
				while (!task.finished) {
					
				}
				task.manager.onTaskResult(4, task);
			
			}		
		}
		// The quit is posted to this thread's own queue, so it runs only after the messages
		// already queued here.
		final Looper looper = Looper.myLooper();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		});
		Looper.loop();
	}
}
