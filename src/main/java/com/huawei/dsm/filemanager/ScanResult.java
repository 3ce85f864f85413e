package com.huawei.dsm.filemanager;

import java.util.List;

/**
 * One directory listing from ScanThread, each list already sorted: folders, plain files and
 * archives (zip/rar).
 */
class ScanResult {
	final List<IconifiedText> folderEntries;
	final List<IconifiedText> fileEntries;
	final List<IconifiedText> archiveEntries;

	ScanResult(List<IconifiedText> folderEntries,
			List<IconifiedText> fileEntries, List<IconifiedText> archiveEntries) {
		this.folderEntries = folderEntries;
		this.fileEntries = fileEntries;
		this.archiveEntries = archiveEntries;
	}
}
