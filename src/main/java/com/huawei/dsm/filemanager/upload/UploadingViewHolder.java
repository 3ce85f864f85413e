/*
 * Caches the views of one upload row so that a recycled row skips findViewById; the adapter fills
 * every field when it inflates the row and stores the holder as the row's tag.
 */
package com.huawei.dsm.filemanager.upload;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class UploadingViewHolder {

	public ImageView icon;// 文件图标

	public TextView subject;

	public TextView size;

	public LinearLayout bottomLayout;

	public ProgressBar progressBar;

	public TextView bottomText;

	public Button cancelButton;
	
	public TextView failedText;

	final UploadListAdapter adapter;

	UploadingViewHolder(UploadListAdapter parent) {
		this.adapter = parent;
	}
}
