/*
 * Holds one boolean download status behind the DownloadStatusListener interface. It is
 * Serializable so it can be serialized along with its owner, and the flag is false until
 * setDownloadStatus is called.
 */
package com.huawei.dsm.filemanager;

import com.huawei.dsm.filemanager.advanced.DownloadStatusListener;

import java.io.Serializable;

/***
 * Holder class for holding the download status.
 * 
 */
class DownloadStatusHolder implements DownloadStatusListener, Serializable {
	private boolean downloadStatus;

	/**
	 * @return the downloadStatus.
	 */
	@Override
	public boolean getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * @param downloadStatus
	 *            the downloadStatus to set
	 */
	@Override
	public void setDownloadStatus(boolean downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

}
