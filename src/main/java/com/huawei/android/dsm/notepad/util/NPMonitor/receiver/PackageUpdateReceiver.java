/*
 * Listens for package broadcasts and reacts only when this app's own package is replaced. In that
 * case it starts a MonitorThread with action 2 and clears the monitor active flag in the monitor
 * preferences. Added and install broadcasts are only logged.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.android.dsm.notepad.util.NPMonitor.MonitorThread;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;

/**
 * 广播消息接收
 *
 */
public class PackageUpdateReceiver extends BroadcastReceiver {

	/**
	 * 判断即将安装或更新的程序是否即本程序.
	 */
	private boolean isSamePackage(Context context, Intent intent) {
		// The data string has the form "package:<name>"; the scheme and colon take 8 characters,
		// so "package:com.example.app" becomes "com.example.app".
		String packageName = intent.getDataString().substring(8);
		String MyPackageName = context.getPackageName();
		// Logs this app's own package name, not the incoming one.
		Log.i("PackageUpdateReceiver", "packageName---------------"+MyPackageName);
		return MyPackageName.equals(packageName);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			//安装
			Log.i("PackageUpdateReceiver", "InstallOrUpdateReceiver---------------ACTION_PACKAGE_ADDED");
		} else if (Intent.ACTION_PACKAGE_INSTALL.equals(action)) {
			//安装
			Log.i("PackageUpdateReceiver", "InstallOrUpdateReceiver---------------ACTION_PACKAGE_INSTALL");
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			// 升级
			Log.i("PackageUpdateReceiver", "InstallOrUpdateReceiver---------------ACTION_PACKAGE_REPLACED");
			/**
			 * 当即将安装或更新的APP是本程序时才有效.
			 */
			if (!isSamePackage(context, intent)) {
				// Updates of other packages stop here, so neither the thread nor the flag reset
				// happens for them.
				return;
			}
			
			//有新版本被安装
			new MonitorThread(context,2).start();
			
			//重置标志
			context.getSharedPreferences(MonitorConfig.prefsName, 0)
				.edit()
				.putBoolean(MonitorConfig.activeKey, false)
				.commit();
		}
	}

}
