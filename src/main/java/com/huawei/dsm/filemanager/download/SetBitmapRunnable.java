/*
 * Sets a loaded thumbnail on its ImageView. DownloadedCursorAdapter posts it with runOnUiThread so
 * the view is changed only on the UI thread.
 */
package com.huawei.dsm.filemanager.download;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable {

	final DownloadedCursorAdapter dca;
	private final ImageView imageView;
	private final Bitmap bitmap;

	SetBitmapRunnable(DownloadedCursorAdapter dca, ImageView imageView, Bitmap bitmap) {
		super();
		this.dca = dca;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
	}
}
