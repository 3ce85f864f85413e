/*
 * Groups the icon, the three text views, the checkbox and the action button of one list row,
 * together with the DoneUploadAdapter it was built with.
 */
package com.huawei.dsm.filemanager.upload;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	final DoneUploadAdapter mAdapter;
	ViewHolder(DoneUploadAdapter adapter) {
		this.mAdapter = adapter;
	}

	public ImageView icon;
	public TextView nameView;
	public TextView sizeView;
	public TextView statusView;
	public CheckBox checkBox;
	public Button actionButton;
}
