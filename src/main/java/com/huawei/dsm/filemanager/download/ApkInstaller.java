package com.huawei.dsm.filemanager.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CursorAdapter;

/**
 * Watches package installs started from the done list; when a package is added or replaced the
 * rows are bound again, so the row of the installed apk shows "installed".
 */
class ApkInstaller extends BroadcastReceiver {

	final CursorAdapter adapter;

	private boolean registered;

	ApkInstaller(CursorAdapter adapter) {
		this.adapter = adapter;
	}

	void register(Activity activity) {
		if (!registered) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addDataScheme("package");
			activity.registerReceiver(this, filter);
			registered = true;
		}
	}

	void unregister(Activity activity) {
		if (registered) {
			activity.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		adapter.notifyDataSetChanged();
	}
}
