/*
 * Reports whether external storage is mounted and how many bytes are free on it, or -1 when it is
 * not mounted.
 */
package com.huawei.dsm.filemanager.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	// do we have a storage card?
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Gets the amount of storage available on the external storage, in bytes.
	 * 
	 * @return the number of available bytes on external storage
	 */
	public static long getAvailableStorage() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Block size and count are held as longs, so the product does not overflow int: 100000
			// blocks of 4096 bytes give 409600000 bytes.
			return availableBlocks * blockSize;
		} else {
			return -1;
		}
	}

}
