/*
 * Copies a checkbox's new state into the item at one fixed position in the adapter's items, but
 * only while the button is shown on screen.
 */
package com.huawei.dsm.filemanager.upload;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final DoneUploadAdapter mAdapter;

	CheckChangeListener(DoneUploadAdapter adapter, int pos) {
		this.mAdapter = adapter;
		this.position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button.isShown()) {
			((UploadItem) mAdapter.items.get(position)).setChecked(isChecked);
		}
	}
}
