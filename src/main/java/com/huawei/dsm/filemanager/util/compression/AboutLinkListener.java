/*
 * The about dialog's link button: opens the viewer's home page in a browser.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.dsm.filemanager.R;

class AboutLinkListener implements DialogInterface.OnClickListener {
	final ZippoExplorerActivity activity;

	AboutLinkListener(ZippoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity
				.getString(R.string.hcode_url))));
	}
}
