package com.huawei.dsm.filemanager.upload;

/**
 * Wraps a row's ViewHolder2; only whether one is set is read, through updateHolderDetached.
 */
public class UploadItemHolder {
	public UploadItemHolder(ViewHolder2 holder) {
		this.holder = holder;
	}

	private ViewHolder2 holder;
}
