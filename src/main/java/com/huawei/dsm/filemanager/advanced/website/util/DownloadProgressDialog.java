/*
 * Shows a download's progress as a percentage by polling its task every two seconds through the
 * dialog's own handler. The constructor queues the first poll. Each poll then closes the dialog
 * when the manager reports status 3 or the task reports status 4. Otherwise it updates the bar and
 * queues the next poll.
 */
package com.huawei.dsm.filemanager.advanced.website.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadManager;
import com.huawei.dsm.filemanager.download.DownloadTask;

public class DownloadProgressDialog extends ProgressDialog {
	
	
	Context mContext;
	DownloadTask downloadTask;
	static int msg = 1;
	
	public DownloadProgressDialog(Context context, DownloadTask downloadTask) {
		super(context);
		this.mContext = context;
		this.downloadTask = downloadTask;
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setButton(mContext.getString(R.string.webdisk_hide), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(mContext,  R.string.webdisk_hide_dialog_info,Toast.LENGTH_SHORT).show();
				dismiss();
			}
			
		});
		setMessage(mContext.getText(R.string.webdisk_downloading_wait));
		// mHandler is already set here, because field initializers run before the rest of the
		// constructor body.
		mHandler.sendEmptyMessage(msg);
	}
	
	public void dismiss() {
		super.dismiss();
		// Dropping queued polls ends the loop, and the hide button also closes through here.
		mHandler.removeMessages(msg);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = 0;
			int downloaStatus = DownloadManager.getInstance().getTaskStatus(
					downloadTask);
			if (downloaStatus == 3) {
				dismiss();
			} else if (downloadTask.getStatus() != 4) {
				if (downloadTask.getTotalBytes() != 0) {
					// For example, 512 of 2048 bytes gives 25; a total of zero leaves progress at
					// 0 and avoids dividing by zero.
					progress = (int) ((downloadTask.getDownloadedBytes() * 100) / downloadTask
							.getTotalBytes());
				}
				setProgress(progress);
				this.sendEmptyMessageDelayed(DownloadProgressDialog.msg, 2000);
			} else {
				dismiss();
			}
		};
	};
}
