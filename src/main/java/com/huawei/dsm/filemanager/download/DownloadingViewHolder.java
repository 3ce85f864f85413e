package com.huawei.dsm.filemanager.download;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.filemanager.download.util.DownloadProgressView;

/**
 * Caches one downloading row's child views so getView skips repeated findViewById calls. It is
 * kept as the row view's tag, and its progressUpdater is rebound to the current task on every
 * getView.
 */
class DownloadingViewHolder {
	public ImageView icon;
	public TextView nameView;
	public TextView versionView;
	public ProgressBar progressBar;	
	public TextView statusView;
	public Button cancelButton;
	public TextView sizeView;
	public DownloadProgressView progressUpdater;
	final DownloadingAdapter da;

	DownloadingViewHolder(DownloadingAdapter da) {
		super();
		this.da = da;
	}

	 
}
