/*
 * Connects a ZipLoader to the viewer: the archive is read from the viewer's intent data, and each
 * extracted temporary file is recorded so that the viewer deletes it in onDestroy.
 */
package com.huawei.dsm.filemanager.util.compression;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unchecked")
class ZipLoaderCallback {
	final ZippoViewerActivity activity;

	ZipLoaderCallback(ZippoViewerActivity activity) {
		this.activity = activity;
	}

	InputStream openArchive() throws IOException {
		return activity.openInputStream2();
	}

	File getTempDir() {
		return activity.getCacheDir();
	}

	void onTempFile(File file) {
		activity.tempFiles.add(file);
	}
}
