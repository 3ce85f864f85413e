/*
 * Handles taps on the dialog's folder list: the tapped folder becomes the adapter's current
 * catalog, which the confirm button later uploads into, and that folder's contents are requested
 * for the current account.
 */
package com.huawei.dsm.filemanager.upload;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteFolderAdatpter;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;

class WebSiteFolderItemClickListener implements AdapterView.OnItemClickListener {
	private final WebSiteFolderAdatpter adapter;
	
	final AlertUploadDialog activity;
	
	WebSiteFolderItemClickListener(AlertUploadDialog activity, WebSiteFolderAdatpter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long duration) {
		// index is the tapped row and is used straight as an index into catalogList.
		DiskCatalogInfo catalogInfo = (DiskCatalogInfo) adapter
				.getData().catalogList.get(index);
		String catalogID = catalogInfo.catalogID;
		// Set before the request, so the confirm button targets this folder even while its
		// contents are still loading.
		adapter.setCurrentCatalogID(catalogID);
		adapter.getWebSiteData(WebSiteActivity.getAccountID(),
				adapter.getCurrentCatalogID(), "-1", "", "", "0");
		Log.i("jdoe", "set copy catalog id is " + catalogID);
	}

}
