/*
 * The three states a download task's state field takes.
 */
package com.huawei.dsm.filemanager.download;

public enum TaskState {
	DOWNLOADING, FINISHED, PAUSE
}
