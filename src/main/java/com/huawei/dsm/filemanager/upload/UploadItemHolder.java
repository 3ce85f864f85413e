package com.huawei.dsm.filemanager.upload;

/**
 * Wraps a row's UploadingViewHolder; only whether one is set is read, through updateHolderDetached.
 */
public class UploadItemHolder {
	public UploadItemHolder(UploadingViewHolder holder) {
		this.holder = holder;
	}

	private UploadingViewHolder holder;
}
