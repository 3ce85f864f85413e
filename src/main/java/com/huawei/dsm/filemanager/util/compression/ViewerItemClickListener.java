/*
 * Entry clicks of the viewer list: the entry is extracted to a temporary file behind a progress
 * dialog and handed to the viewer registered for its type. Folder entries are ignored.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.IOException;

class ViewerItemClickListener implements AdapterView.OnItemClickListener {
	final ZippoViewerActivity activity;
	final ZipListView list;

	ViewerItemClickListener(ZippoViewerActivity activity, ZipListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are the entry names that ZipEntryLister listed, and in zip naming a
		// trailing slash marks a folder entry, so those clicks are ignored.
		final String entryName = (String) parent.getItemAtPosition(position);
		if (entryName.endsWith("/"))
			return;
		LongOperationRunner runner = new LongOperationRunner(activity, new Operation() {
			// Written by runInBackground and read by onPostExecute. It stays null both when
			// extract throws and when no entry has that name, and both cases end in onError.
			private File file;

			@Override
			public void runInBackground() {
				try {
					// Each call reads the archive again from its start. The extracted file and its
					// folder are recorded for deletion in the viewer's onDestroy.
					file = activity.loader.extract(entryName);
				} catch (IOException e) {
					Log.e("Zippo", "cannot extract " + entryName, e);
				}
			}

			@Override
			public void onPostExecute() {
				if (file == null) {
					onError();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The type comes from the extracted file's own name, which is the entry's last
				// path part, so "docs/a.pdf" is typed by "a.pdf".
				intent.setDataAndType(Uri.fromFile(file),
						MimeTypes.getInstance().getMimeType(file.getName()));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					activity.showShortToast(activity.getString(R.string.application_not_available));
				}
			}

			@Override
			public void onError() {
				activity.showShortToast(activity.getString(R.string.zip_read_error));
			}
		});
		runner.setTitle(activity.getString(R.string.decompression_title));
		runner.setMessage(activity.getString(R.string.decompression));
		runner.execute();
	}
}
