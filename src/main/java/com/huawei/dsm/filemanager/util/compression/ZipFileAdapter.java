/*
 * An adapter that lists one directory's entries for the explorer list. loadDirectory reads the
 * directory through ExtensionFilter, sorts it with FileComparator and remembers it. Below the
 * root, an extra first row stands for the parent directory. getView fills a ZipItemView with the
 * label, the File as tag and an icon that getIcon picks using MimeTypes and the installed viewers.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * <code>ZipFileAdapter</code>
 */
@SuppressWarnings("unchecked")
public class ZipFileAdapter extends BaseAdapter {
	private Context context;

	private File currentDir;

	private File[] files;

	public ZipFileAdapter(Context context) {
		this.context = context;

	}

	Drawable getIcon(int position) {
		final File file = (File) getItem(position);
		// A null item is the parent row, which gets the revert icon.
		if (file == null)
			return context.getResources().getDrawable(android.R.drawable.ic_menu_revert);
		if (file.isDirectory())
			return context.getResources().getDrawable(R.drawable.directory);

		// archives get the folder icon, other files the icon of their default viewer
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent (android.content.Intent.ACTION_VIEW);
		intent.setType(MimeTypes.getInstance().getMimeType(file.getName()));

		// Archive types known to MimeTypes get the folder icon without querying installed apps.
		if (MimeTypes.getInstance().isArchiveMimeType(intent.getType()))
			return context.getResources().getDrawable(R.drawable.launcher_folder); 

		List<ResolveInfo> activities =
				packageManager.queryIntentActivities (
						intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		Drawable icon = null;

		// Uses the icon of the first activity that can view this type. With none, it falls back to
		// the generic file icon.
		if (activities != null && activities.size() > 0) {
			ResolveInfo info = activities.get(0);
			icon = info.loadIcon(packageManager);
		} else
			icon = context.getResources().getDrawable(R.drawable.icon_file);

		return icon;
	}

	public void loadDirectory(File file, String archiveFilter) {
		files = file.listFiles(new ExtensionFilter(this, archiveFilter));
		// listFiles returns null when the path is not a readable directory, and an empty array
		// keeps getCount and getItem working.
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new FileComparator(this));

		currentDir = file;
		notifyDataSetChanged();
	}

	/**
	 * Needs an earlier loadDirectory call, because it reuses currentDir.
	 */
	public void applyFilter(String archiveFilter) {
		loadDirectory(currentDir, archiveFilter);
	}

	@Override
	public int getCount() {
		// For example, /sdcard with 3 entries gives a count of 4, the extra row being the parent,
		// while / with 3 entries gives 3.
		int fileCount = files == null ? 0 : files.length;
		return currentDir == null
				|| "/".equals(currentDir.getAbsolutePath()) ? fileCount : fileCount + 1;
	}

	@Override
	public Object getItem(int position) {
		// Shifts past the parent row: position 0 becomes -1 and returns null, and position 1
		// returns files[0].
		if (currentDir != null && !"/".equals(currentDir.getAbsolutePath())) position--;
		return position < 0 ? null : files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ZipItemView itemView = view == null
				? new ZipItemView(context) : (ZipItemView) view;
		final File file = (File) getItem(position);
		if (file != null) {
			itemView.setLabel(file.getName());
			itemView.setTag(file);
		} else {
			// The parent row names its directory, using "/" when the parent is the root or absent,
			// and is tagged with the parent File.
			File parent = currentDir.getParentFile();
			String name = parent == null ? "" : parent.getName();
			if (name == null || name.length() == 0) name = "/";
			itemView.setLabel(context.getResources().getString(R.string.upto, name));
			itemView.setTag(parent);
		}
		itemView.setIconDrawable(getIcon(position));

		return itemView;
	}
}
