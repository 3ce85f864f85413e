/*
 * Reads one directory on a background thread and sorts each entry into one of three IconifiedText
 * lists: folders, archives or other files. Every option is fixed at construction, so a new sort
 * order or filter needs a new thread. run reads the listing once, takes the icons from the
 * activity's resources, sorts each list with one comparator and hands the three lists to the
 * handler together.
 */
package com.huawei.dsm.filemanager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists one directory off the UI thread for FileManagerActivity. It sends 503 when it starts,
 * 501 with arg1/arg2 = position/count while it goes through the entries, and 500 with a
 * ScanResult at the end. Nothing is sent after stopRequested is set.
 */
class ScanThread extends Thread {
	/**
	 * Written from another thread to abandon the scan. It is volatile, so the loop sees the write
	 * without locking.
	 */
	public volatile boolean stopRequested;

	private final File directory;
	private final FileManagerActivity context;
	private final Handler handler;
	private final MimeTypeMap mimeTypeMap;
	private final String sdCardPath;
	private final boolean writeableOnly;
	private final boolean directoriesOnly;
	private final int sortMode;
	private final boolean ascending;

	ScanThread(File directory, FileManagerActivity context, Handler handler,
			MimeTypeMap mimeTypeMap, String sdCardPath, boolean writeableOnly,
			boolean directoriesOnly, int sortMode, boolean ascending) {
		super("ScanThread");
		this.directory = directory;
		this.context = context;
		this.handler = handler;
		this.mimeTypeMap = mimeTypeMap;
		this.sdCardPath = sdCardPath;
		this.writeableOnly = writeableOnly;
		this.directoriesOnly = directoriesOnly;
		this.sortMode = sortMode;
		this.ascending = ascending;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(503);

		// listFiles gives null for a missing or unreadable directory. The empty array then leads
		// straight from 503 to a 500 holding three empty lists.
		File[] files = directory.listFiles();
		if (files == null) {
			files = new File[0];
		}

		Resources res = context.getResources();
		Drawable folderIcon = res.getDrawable(R.drawable.directory);
		Drawable sdCardIcon = res.getDrawable(R.drawable.sdcard);
		Drawable archiveIcon = res.getDrawable(R.drawable.app_zip);
		Drawable fileIcon = res.getDrawable(R.drawable.icon_file);

		List<IconifiedText> folderEntries = new ArrayList<IconifiedText>();
		List<IconifiedText> fileEntries = new ArrayList<IconifiedText>();
		List<IconifiedText> archiveEntries = new ArrayList<IconifiedText>();

		for (int i = 0; i < files.length; i++) {
			if (stopRequested) {
				return;
			}
			// Progress is sent before the filters run, so skipped entries are counted too. Ten
			// entries give 501 with arg1 from 0 to 9 and arg2 of 10.
			handler.obtainMessage(501, i, files.length).sendToTarget();

			File file = files[i];
			// writeableOnly drops any entry that cannot be written, folders included.
			if (writeableOnly && !file.canWrite()) {
				continue;
			}
			String name = file.getName();
			if (file.isDirectory()) {
				// Only the folder whose absolute path equals sdCardPath exactly gets the SD card
				// icon.
				Drawable icon = file.getAbsolutePath().equals(sdCardPath) ? sdCardIcon : folderIcon;
				folderEntries.add(new IconifiedText(name, "", icon, sortMode, file,
						null, ascending));
			} else if (!directoriesOnly) {
				String mimeType = mimeTypeMap.getMimeType(name);
				String info = ArchiveUtil.formatSize(file.length());
				String lower = name.toLowerCase();
				// The extension is matched after lowercasing, so "A.ZIP" and "b.Rar" are both
				// archives.
				if (lower.endsWith(".zip") || lower.endsWith(".rar")) {
					archiveEntries.add(new IconifiedText(name, info, archiveIcon,
							sortMode, file, mimeType, ascending));
				} else {
					fileEntries.add(new IconifiedText(name, info, fileIcon,
							sortMode, file, mimeType, ascending));
				}
			}
		}

		// This comparator instance carries only the sort mode and direction, and it orders all
		// three lists the same way.
		IconifiedText comparator = new IconifiedText(sortMode, ascending);
		Collections.sort(folderEntries, comparator);
		Collections.sort(fileEntries, comparator);
		Collections.sort(archiveEntries, comparator);

		// stop is checked again after sorting because it can be set during the sort. A stop inside
		// the loop returns before this point, so no 500 is sent.
		if (!stopRequested) {
			handler.obtainMessage(500,
					new ScanResult(folderEntries, fileEntries, archiveEntries))
					.sendToTarget();
		}
	}
}
