/*
 * Accepts every directory, plus plain files whose name ends with a dot and one of the given
 * extensions, ignoring case. The constructor splits the extension list on whitespace once. A null
 * or blank filter leaves the list empty, which accepts every file.
 */
package com.huawei.dsm.filemanager.util.compression;

import java.io.File;
import java.io.FileFilter;
import java.util.StringTokenizer;

/**
 * <code>ExtensionFilter</code>.
 */
class ExtensionFilter implements FileFilter {
	final ZipFileAdapter adapter;

	String[] extensions;

	/*
	 * Constructor.
	 *
	 */
	public ExtensionFilter(ZipFileAdapter adapter, String extensionFilter) {
		this.adapter = adapter;
		extensions = new String[0];

		if (extensionFilter != null && extensionFilter.trim().length() > 0) {
			StringTokenizer st = new StringTokenizer(extensionFilter);
			extensions = new String[st.countTokens()];
			for (int i = 0; st.hasMoreTokens(); i++)
				extensions[i] = st.nextToken();
		}
	}

	/*
	 * <code>FileFilter</code> interface.
	 *
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file) {
		boolean accept = file.isDirectory();

		if (!accept) {
			if (extensions.length == 0)
				accept = true;
			else {
				for (int i = 0; i < extensions.length; i++) {
					String ext = "." + extensions[i];
					String fileName = file.getName();
					// A name no longer than the suffix is skipped, so a file named exactly ".zip"
					// does not match.
					if (fileName.length() <= ext.length())
						continue;
					// For example, with "zip" the suffix ".zip" has length 4, and "a.ZIP" yields
					// ".ZIP", which matches ignoring case.
					String fileExt = fileName.substring(fileName.length() - ext.length(), fileName
							.length());
					if (ext.equalsIgnoreCase(fileExt)) {
						accept = true;
						break;
					}
				}
			}
		}
		return accept;
	}
}
