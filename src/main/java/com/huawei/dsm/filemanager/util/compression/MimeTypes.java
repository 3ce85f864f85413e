/*
 * A singleton that maps file names to MIME types and tells archive types apart. getMimeType takes
 * the text after the last dot and asks the platform MimeTypeMap first. It falls back on a table
 * filled by loadMappings or addMapping. The explorer fills that table in onCreate, before the
 * adapter looks up icons.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * <code>MimeTypes</code>.
 */
public class MimeTypes {
	private static MimeTypes instance = new MimeTypes();

	private HashMap mimeMap = new HashMap();

	/**
	 * Only these two types count as archives in isArchiveMimeType.
	 */
	private String[] archiveMimeTypes = new String[] {
			"application/java-archive",
			"application/zip"
	};

	/**
	 * Returns singleton.
	 *
	 * @return <code>MimeTypes</code>
	 */
	public static MimeTypes getInstance() {
		return instance;
	}

	/**
	 * Obtains mime type to a file.
	 *
	 * @param path
	 *            file path
	 * @return mime type
	 */
	public String getMimeType(String path) {
		// For example, "a.tar.gz" gives "gz", a name with no dot gives the whole name, and an
		// empty string leaves ext null.
		StringTokenizer st = new StringTokenizer(path, ".");
		String ext = null;
		while (st.hasMoreTokens()) {
			ext = st.nextToken();
		}

		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// The loaded table is consulted only when the platform knows no type, so platform answers
		// take precedence.
		if (mimeType == null && ext != null)
			mimeType = (String) mimeMap.get(ext);

		return mimeType;
	}

	/**
	 * Loads mapping.
	 *
	 * @param is
	 *            <code>InputStream</code> containing lines of a mime type
	 *            followed by its extensions
	 * @throws java.io.IOException
	 */
	public void loadMappings(InputStream is) throws IOException {
		BufferedReader in = null;

		try {
			in = new BufferedReader(new InputStreamReader(is));
			String line;
			// Each line is a type followed by its extensions, so "application/zip zip" maps "zip".
			// A later line for the same extension overwrites the earlier one, and a blank line
			// adds nothing.
			while ((line = in.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				String type = st.hasMoreTokens() ? st.nextToken() : null;
				while (st.hasMoreElements()) {
					String ext = st.nextToken();
					addMapping(ext, type);
				}
			}
		} finally {
			// The reader and the given stream are both closed here, with close errors ignored, so
			// callers cannot reuse the stream.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}

			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds mapping.
	 *
	 * @param extension
	 *            file extension
	 * @param mimeType
	 *            mime type
	 */
	public void addMapping(String extension, String mimeType) {
		mimeMap.put(extension, mimeType);
	}

	/**
	 * Tells is mime type is an archive mime type.
	 *
	 * @param mimeType
	 *            mime type
	 * @return <code>true</code> if it corresponds to an archive mime type
	 */
	public boolean isArchiveMimeType(String mimeType) {
		boolean res = false;
		int i = 0;

		// Stops at the first match, and a null type never matches.
		while (!res && i < archiveMimeTypes.length)
			res = archiveMimeTypes[i++].equals(mimeType);

		return res;
	}
}
