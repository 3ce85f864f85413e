package com.huawei.dsm.filemanager.download;

import android.util.Log;
import android.view.View;

/**
 * Stops the download shown at a row position when that row's cancel button is tapped.
 */
class CancelDownloadClickListener implements View.OnClickListener {
	private int listItem;
	final DownloadingAdapter da;

	public CancelDownloadClickListener(DownloadingAdapter da, int item) {
		super();
		this.da = da;
		this.listItem = item;
	}

	@Override
	public void onClick(View view) 
	{
		Log.i("Button Listener", "clicked");
		// The list may have shrunk since the row was bound, so a position past its end is ignored
		// and does nothing.
		if (da.tasks.size() > 0 && listItem < da.tasks.size()) 
		{
			((DownloadTask) da.tasks.get(listItem)).stop();
		}		
	}
}
