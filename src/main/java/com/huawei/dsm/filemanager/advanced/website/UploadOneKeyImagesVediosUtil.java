/*
 * Gathers the files in the external storage "100MEDIA" camera folder and passes them to a
 * listener, all inside the constructor. It tries the lowercase "dcim" path first, then "DCIM". If
 * neither is a directory, or listing fails, it reports null instead of a list. The type argument
 * is not used.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.os.Environment;

import com.huawei.dsm.filemanager.advanced.website.util.LoadUploadDataListener;

import java.io.File;
import java.util.ArrayList;

public class UploadOneKeyImagesVediosUtil {

	private Context mContext;
	private LoadUploadDataListener mLoadUploadDataListener;

	public UploadOneKeyImagesVediosUtil(Context context, int type,
			LoadUploadDataListener loadUploadDataListener) {
		this.mContext = context;
		this.mLoadUploadDataListener = loadUploadDataListener;
		// startLoadData always comes first, and every path then ends in exactly one
		// endLoadDataSuccess call.
		mLoadUploadDataListener.startLoadData();
		ArrayList<String> uploadPathList = new ArrayList<String>();
		File imagesFile = new File(Environment.getExternalStorageDirectory()
				+ "/dcim/100MEDIA");
		if (!imagesFile.exists() || !imagesFile.isDirectory()) {
			imagesFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/100MEDIA");
			if(!imagesFile.exists() || !imagesFile.isDirectory()) {
				mLoadUploadDataListener.endLoadDataSuccess(null);
				return;
			}
		}

		File[] imagesFiles = imagesFile.listFiles();
		if (imagesFiles == null) {
			mLoadUploadDataListener.endLoadDataSuccess(null);
			return;
		}
		for (File imageFile : imagesFiles) {
			// Only plain files are collected; subfolders are skipped, not searched.
			if (imageFile.exists() && imageFile.isFile()) {
				uploadPathList.add(imageFile.getAbsolutePath());
			}
		}

		if (uploadPathList != null) {
			mLoadUploadDataListener.endLoadDataSuccess(uploadPathList);
		}
	}
}
