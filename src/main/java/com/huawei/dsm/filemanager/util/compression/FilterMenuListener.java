/*
 * The explorer's filter menu item: shows the filter dialog.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.view.MenuItem;

class FilterMenuListener implements MenuItem.OnMenuItemClickListener {
	final ZippoExplorerActivity activity;

	FilterMenuListener(ZippoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.showFilterDialog();
		return true;
	}
}
