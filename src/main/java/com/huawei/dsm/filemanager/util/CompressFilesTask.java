/*
 * Runnable that builds a zip at dest from a list of search items through FileCompressor.compress
 * and then sends message 1. That message follows every run, cancelled or failed, because compress
 * catches its own exceptions.
 */
package com.huawei.dsm.filemanager.util;

import android.os.Handler;

import java.util.ArrayList;

public class CompressFilesTask implements Runnable {
	private ArrayList files;
	String dest;
	Handler handler;
	final ArchiveUtil fileUtils;

	public CompressFilesTask(ArchiveUtil fileUtils, ArrayList file, String dest, Handler handler) {
		this.fileUtils = fileUtils;
		this.files = null;
		this.dest = null;
		this.files = file;
		this.dest = dest;
		this.handler = handler;
	}

	@Override
	public void run() {
		FileCompressor.compress(files, dest);
		handler.sendEmptyMessage(1);
	}
}
