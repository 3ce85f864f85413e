/*
 * Gathers a file's details on a background thread into a FileItem, stores it in the manager
 * screen's attributeData and then asks the UI thread to show dialog 0.
 */
package com.huawei.dsm.filemanager.download;

import com.huawei.dsm.filemanager.FileItem;
import com.huawei.dsm.filemanager.FileManagerActivity;
import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.util.ArchiveUtil;

import java.io.File;

class FileInfoThread extends Thread {

	final DownloadManagerActivity activity;

	private File file;

	private ArchiveUtil fileInfoHelper = new ArchiveUtil();

	public FileInfoThread(DownloadManagerActivity dm, File file) {
		activity = dm;
		this.file = file;
	}

	@Override
	public void run() {
		FileItem fileItemInfo = new FileItem();
		fileItemInfo.setTitle(file.getName());
		fileItemInfo.setPath(file.getAbsolutePath());
		fileItemInfo.setSummary(FileUtils.getFileType(file.getName()));
		// The size slot carries the last-modified time and the owner slot below carries the byte
		// count as text, so whatever reads attributeData must read them that way.
		fileItemInfo.setSize(file.lastModified());

		if (file.isDirectory()) {
			fileItemInfo
					.setOwner(fileInfoHelper.getFolderSize(file,
							FileManagerActivity.copyCancelled) + "");
		} else {
			fileItemInfo.setOwner(file.length() + "");
		}

		// The selected, checked and folder flags carry readable, writable and not-hidden.
		fileItemInfo.setSelected(file.canRead());
		fileItemInfo.setChecked(file.canWrite());
		fileItemInfo.setFolder(!file.isHidden());

		activity.attributeData = fileItemInfo;// 填充数据
		// the dialog belongs to the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showDialog(0);
			}
		});
	}

}
