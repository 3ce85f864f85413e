/*
 * Reacts to broadcasts for the DsmFileManager it holds. "changebg" reloads the background resource
 * stored under "back" in the "setting" preferences. A configuration change records a new language
 * code and flags it through saveLanguageChanged, and "exit" finishes the activity. Media mount and
 * unmount are only logged.
 */
package com.huawei.dsm.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Receives background change, language change, exit and media broadcasts
 * and updates the main activity accordingly.
 */

class ConfigReceiver extends BroadcastReceiver {

	final DsmFileManager manager;

	ConfigReceiver(DsmFileManager dsmfilemanager) {
		manager = dsmfilemanager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (null == action) {
			Log.d("DsmFileManager", "$mReceiver.onReceive() null == action,return");
			return;
		}

		if ("changebg".equals(action)) {

			FrameLayout bg_fl = (FrameLayout) manager
					.findViewById(R.id.fl_bg);

			SharedPreferences shared = manager
					.getSharedPreferences("setting",
							Context.MODE_PRIVATE);
			int value = shared.getInt("back", -1);

			// -1 is the default when nothing is stored, and in that case the background stays as
			// it is.
			if (-1 != value) {
				bg_fl.setBackgroundResource(value);
			}
		} else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
			String languageCode = manager.getResources()
					.getConfiguration().locale.getLanguage();
			// Comparing with the stored code means that configuration changes which keep the same
			// language, such as a rotation, do not mark it as changed.
			if (!languageCode.equals(manager.languageCode)) {
				manager.languageCode = languageCode;
				manager.saveLanguageChanged(true);
			}
		} else if ("exit".equals(action)) {
			manager.finish();
			
		} else if (intent.getAction().equals(
			Intent.ACTION_MEDIA_MOUNTED)) {
			Log.e("FileManagerActivity", "mounted");
			
		} else if (intent.getAction().equals(
			Intent.ACTION_MEDIA_UNMOUNTED)) {
			Log.e("FileManagerActivity", "unmounted");
			
		}
	}
}
