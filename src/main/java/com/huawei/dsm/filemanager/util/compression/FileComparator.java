/*
 * Orders File objects with directories before plain files and, within each group, by name ignoring
 * case.
 */
package com.huawei.dsm.filemanager.util.compression;

import java.io.File;
import java.util.Comparator;

/**
 * <code>FileComparator</code>.
 */
class FileComparator implements Comparator {
	final ZipFileAdapter adapter;

	FileComparator(ZipFileAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareFiles(File o1, File o2) {
		// For example, directory "b" sorts before file "A", while files "a.zip" and "B.zip"
		// compare by name, so "a.zip" comes first.
		return o1.isDirectory() != o2.isDirectory()
				? o1.isDirectory()
				? -1
				: 1
				: o1.getName().compareToIgnoreCase(o2.getName());
	}

	/*
	 * Interface <code>Comparator</code>.
	 *
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}
}
