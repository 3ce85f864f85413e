/*
 * Holds the view references and file values for the downloaded-file row being bound.
 * DownloadedCursorAdapter uses a single instance and overwrites it for every row.
 */
package com.huawei.dsm.filemanager.download;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadedViewHolder {
	public ImageView icon;
	public TextView nameView;
	public TextView sizeView;
	public TextView versionView;
	public TextView timeView;
	public Button actionButton;
	public TextView statusView;

	public String fileName;
	public String fileDir;
	public String versionCode;

	final DownloadedCursorAdapter dca;

	DownloadedViewHolder(DownloadedCursorAdapter dca) {
		super();
		this.dca = dca;
		// The string fields start empty rather than null until the first bindView fills them.
		fileName = "";
		fileDir = "";
		versionCode = "";
	}

}
