/*
 * Compares the version code of an APK file with the installed package of the same name, returning
 * one of the three int constants.
 */
package com.huawei.dsm.filemanager.download.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageVersionChecker {
	public static int versionSame = 1;
	public static int versionError = 2;
	public static int versionNewer = 3;

	public static int compareApkVersion(Context ctx, String apkPath) {
		PackageManager pm = ctx.getPackageManager();
		// The archive is parsed for its package name and version; a file that cannot be parsed
		// returns versionError.
		PackageInfo desPackageInfo = pm.getPackageArchiveInfo(apkPath, 1);
		if (desPackageInfo == null) {
			return versionError;
		}
		int descode = desPackageInfo.versionCode;
		String desversion = desPackageInfo.versionName;
		Log.e("descode", "code:" + descode + "," + "desversion:" + desversion);

		String desPck = desPackageInfo.packageName;
		PackageInfo srcPackageInfo;
		try {
			// If no package with that name is installed, the result is versionError rather than
			// newer.
			srcPackageInfo = pm.getPackageInfo(desPck, 1);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return versionError;
		}
		int srccode = srcPackageInfo.versionCode;
		String srcversion = srcPackageInfo.versionName;

		Log.e("descode", "code:" + srccode + "," + "desversion:" + srcversion);

		// Only a strictly higher archive version code, for example 12 against an installed 11,
		// counts as newer.
		if (descode > srccode)
			return versionNewer;
		else if (srcversion.equals(desversion))
			return versionSame;
		return versionSame;
	}
}
