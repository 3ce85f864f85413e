package com.huawei.dsm.filemanager.upload;

import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

/**
 * Loads one item's thumbnail on the IconLoader, stores it on the item and asks the list to refresh
 * with code 0.
 */
class UploadingImageLoadTask implements Runnable {
	private UploadingFileItem task;

	private IconLoader loader;

	final UploadListAdapter adapter;
	private ListRefreshCallback callback;

	public UploadingImageLoadTask(UploadListAdapter adapter, UploadingFileItem task, IconLoader loader,
			ListRefreshCallback callback) {
		super();
		this.adapter = adapter;
		this.task = task;
		this.loader = loader;
		this.callback = callback;
	}

	public void run() {
		Log.i("UploadIngListAdapter", "start get image");
		String path = task.getPath();
		String mimeType = FileUtils.getMimeType(path);

		Bitmap icon = null;

		// Pick the icon loader by mime type

		if (mimeType.startsWith("image/")) {
			icon = loader.loadImageFile(path);
		} else if (mimeType.startsWith("video/")) {
			icon = loader.loadVideoFrame(path);
		} else if (mimeType.startsWith("audio/")) {
			icon = loader.loadMimeIcon(path);
		} else if (mimeType.startsWith("text/plain")) {
			icon = loader.loadMimeIcon(path);
		} else if (mimeType.equals("application/vnd.android.package-archive")) {
			// Load APK Icons
			icon = loader.loadApkIcon(path);
		}
		// If the thumbnail loading fails, fall back to the icon for the file
		if (icon == null) {
			icon = loader.loadIconForFile(path);
		}
		// If we are still unable to load an icon, use the default icon
		if (icon == null) {
			icon = loader.loadDefaultIcon();
		}
		// Never null here unless loadDefaultIcon returns null, so the adapter stops queueing loads
		// for this item.
		task.setIcon(icon);
		callback.refreshListView(0);
		Log.i("UploadIngListAdapter", "finish getting image");

		return;
	}

}
