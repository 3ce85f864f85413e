/*
 * On confirmation, deletes the selected download's table row by name and version, reloads the
 * downloaded list, then deletes the file of that name from the download directory.
 */
package com.huawei.dsm.filemanager.download;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DownloadManagerActivity activity;

	DeleteConfirmListener(DownloadManagerActivity dm) {
		this.activity = dm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadManager.getInstance().deleteTask(activity.selectedName,
				activity.selectedPath);
		activity.loadCursor(false);// 重新查询
		// 删除下载的文件
		 String filepath=DownloadManager.getDownloadDir()+activity.selectedName;
			File file=new File(filepath);
        file.delete();
	}

}
