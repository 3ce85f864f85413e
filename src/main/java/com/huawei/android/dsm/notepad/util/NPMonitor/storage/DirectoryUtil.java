/*
 * Creates a directory together with any missing parents, and returns true only when this call made
 * it; an existing path or a failed mkdirs gives false.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.storage;

import java.io.File;

public class DirectoryUtil {
	
 
	/**
	 * 创建目录路径
	 * 
	 * @param path 目录路径
	 * @return 是否新建了目录
	 */
	public static boolean createDirectory(String path) {
		File file = new File(path);
		if (file != null && !file.exists() ) {
			return file.mkdirs();
		}
		return false;
	}
}
