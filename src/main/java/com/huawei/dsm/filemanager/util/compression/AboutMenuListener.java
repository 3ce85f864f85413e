/*
 * The explorer's about menu item: shows the about dialog.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.view.MenuItem;

class AboutMenuListener implements MenuItem.OnMenuItemClickListener {
	final ZippoExplorerActivity activity;

	AboutMenuListener(ZippoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.showAboutDialog();
		return true;
	}
}
