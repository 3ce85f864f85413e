/*
 * The viewer's long operation: lists the archive's entries in the background, then shows them in
 * the entry list. A failure to read the archive is shown as a toast.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.util.Log;
import android.widget.ArrayAdapter;

import com.huawei.dsm.filemanager.R;

import java.io.IOException;
import java.util.Vector;

class ZipEntryLister implements Operation {
	final ZippoViewerActivity activity;
	private final ZipListView list;
	private Vector<String> entries;

	ZipEntryLister(ZippoViewerActivity activity, ZipListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void runInBackground() {
		try {
			entries = activity.loader.listEntries();
		} catch (IOException e) {
			Log.e("Zippo", "cannot read archive", e);
		}
	}

	@Override
	public void onPostExecute() {
		if (entries == null) {
			onError();
			return;
		}
		list.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, entries));
	}

	@Override
	public void onError() {
		activity.showShortToast(activity.getString(R.string.zip_read_error));
	}
}
