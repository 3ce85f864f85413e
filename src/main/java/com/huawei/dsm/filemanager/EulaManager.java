/*
 * Static helpers that write EULA state to the default shared preferences. One sets "eula_accepted"
 * to true, and the other stores the app's current version code under a version-check key.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.huawei.dsm.filemanager.util.VersionUtils;

public class EulaManager {

	static void setEulaAccepted(Context context) {
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("eula_accepted", true);
		// commit writes synchronously, and its boolean result is ignored here, as it is in
		// saveVersionNumber.
		editor.commit();
	}

	static void saveVersionNumber(Context context) {
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int version = VersionUtils.getVersionCode(context);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt("org.openintents.distribution.version_number_check",
				version);
		editor.commit();
	}

}
