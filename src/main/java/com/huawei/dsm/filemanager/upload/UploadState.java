package com.huawei.dsm.filemanager.upload;

/**
 * PAUSE means queued and waiting; REUPLOAD marks a manually retried task so its result doesn't
 * advance the queue.
 */
public enum UploadState {

	UPLOADING, // Currently uploading
	FINISHED, // the upload is finished
	PAUSE, // upload is waiting
	FAILED,
	REUPLOAD;

}
