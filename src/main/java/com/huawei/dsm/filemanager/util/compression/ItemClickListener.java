/*
 * Row clicks of the explorer list. Each row is tagged with its File (the parent row with the
 * parent directory). A directory is listed in place; an archive is opened in ZippoViewerActivity;
 * any other file is handed to the viewer registered for its type.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.R;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ZippoExplorerActivity activity;
	final FileListView list;

	ItemClickListener(ZippoExplorerActivity activity, FileListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) view.getTag();
		if (file == null)
			return;
		if (file.isDirectory()) {
			((ZipFileAdapter) list.getAdapter()).loadDirectory(file, activity.archiveFilter);
			activity.setTitle(activity.getString(R.string.file_title,
					file.getName().length() == 0 ? "/" : file.getName()));
			return;
		}
		String type = MimeTypes.getInstance().getMimeType(file.getName());
		Intent intent;
		if (MimeTypes.getInstance().isArchiveMimeType(type)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), activity,
					ZippoViewerActivity.class);
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), type);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.showShortToast(activity.getString(R.string.application_not_available));
		}
	}
}
