/*
 * Reads the archive that its callback opens: lists the entry names, or extracts one entry to a
 * temporary file. The archive is read as a stream, so each call reads it from the start.
 */
package com.huawei.dsm.filemanager.util.compression;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipLoader {
	private final ZipLoaderCallback callback;

	ZipLoader(ZipLoaderCallback callback) {
		this.callback = callback;
	}

	Vector<String> listEntries() throws IOException {
		Vector<String> names = new Vector<String>();
		InputStream raw = new BufferedInputStream(callback.openArchive());
		// a zip, even an empty one, starts with "PK"; ZipInputStream finds no entry in other data
		raw.mark(2);
		if (raw.read() != 'P' || raw.read() != 'K') {
			raw.close();
			throw new IOException("not a zip archive");
		}
		raw.reset();
		ZipInputStream in = new ZipInputStream(raw);
		try {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				names.add(e.getName());
		} finally {
			in.close();
		}
		return names;
	}

	/**
	 * Returns null when the archive has no entry of that name.
	 */
	File extract(String entryName) throws IOException {
		ZipInputStream in = new ZipInputStream(callback.openArchive());
		try {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				if (!e.getName().equals(entryName))
					continue;
				String name = new File(entryName).getName();
				File dir = new File(callback.getTempDir(), "zippo" + System.currentTimeMillis());
				dir.mkdirs();
				File out = new File(dir, name);
				callback.onTempFile(out);
				callback.onTempFile(dir);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1)
						os.write(buf, 0, n);
				} finally {
					os.close();
				}
				return out;
			}
		} finally {
			in.close();
		}
		return null;
	}
}
