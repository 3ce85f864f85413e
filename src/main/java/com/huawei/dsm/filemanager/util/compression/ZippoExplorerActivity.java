/*
 * An activity that browses device storage for archives. onCreate fills the MimeTypes table from a
 * raw resource, then points a ZipFileAdapter at /sdcard with the archive extension filter. Item
 * clicks go to an ItemClickListener given the list. The options menu opens a filter dialog and an
 * about dialog, whose choices go to listener classes that receive this activity. archiveFilter and
 * selectedFilter are the state the dialog shares with those listeners.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.IOException;

/**
 * <code>ZippoExplorerActivity</code>
 */
public class ZippoExplorerActivity extends Activity {
	/**
	 * Space-separated extensions that are passed to ExtensionFilter, where null stands for showing
	 * all files.
	 */
	String archiveFilter = "zip jar war ear apk";

	int selectedFilter;

	/**
	 * Shows archive filter dialog.
	 *
	 */
	protected void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.filefilter);

		builder.setIcon(android.R.drawable.ic_menu_preferences);

		// Index 0 is the archive filter and index 1 is all files, so a null archiveFilter
		// preselects the second choice.
		selectedFilter = 0;
		if (archiveFilter == null)
			selectedFilter = 1;

		builder.setSingleChoiceItems(new String[] {
				getString(R.string.filefilter_archive),
				getString(R.string.filefilter_all) }, selectedFilter,
				new FilterSelectListener(this));
		builder.setPositiveButton(android.R.string.ok, new FilterOkListener(
				this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** Shows a short toast.
	 *
	 * @param message
	 */
	public void showShortToast(String message) {
		android.widget.Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * About dialog.
	 *
	 */
	protected void showAboutDialog() {
		// Stays empty if the package lookup fails, so the about message still formats.
		String versionName = "";
		try {
			String packageName = getApplicationContext().getPackageName();
			versionName = getApplicationContext().getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
				.setMessage(
						getApplicationContext().getString(
								R.string.aico_zipviewer_name, versionName))
				.setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.goto_hcode,
						new AboutLinkListener(this))
				.setIcon(R.drawable.launcher_folder).show();
	}

	/**
	 * Shows a long toast.
	 *
	 */
	public void showLongToast(String message) {
		android.widget.Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

	/*
	 * <code>Activity</code> interface.
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.filexplorer);

		// The list view must be in the filexplorer layout, or the cast or the listener call fails.
		FileListView zipEntryList = (FileListView) findViewById(R.id.fileentries);
		zipEntryList
				.setOnItemClickListener(new ItemClickListener(this, zipEntryList));

		Log.i("Zippo", "Viewer:" + getIntent().getDataString());
		// The table is loaded before the adapter draws icons, because getIcon asks MimeTypes. On
		// failure the error is printed and lookups rely only on the platform MimeTypeMap.
		try {
			com.huawei.dsm.filemanager.util.compression.MimeTypes.getInstance().loadMappings(
					getResources().openRawResource(R.raw.mime));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ZipFileAdapter adapter = new ZipFileAdapter(getApplicationContext());
		zipEntryList.setAdapter(adapter);
		// Browsing always starts at /sdcard, which gives the title "sdcard".
		File startDir = new File("/sdcard");

		// File.getName is empty for the root, so "/" is shown instead.
		setTitle(getResources().getString(R.string.file_title,
				startDir.getName().length() == 0 ? "/" : startDir.getName()));
		// Lists only directories and files matching the archive extensions, sorted with
		// directories first.
		adapter.loadDirectory(startDir, archiveFilter);
		showLongToast(getResources().getString(R.string.file_info));
	}

	/*
	 * Interface <code>Activity</code>.
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items sit in the secondary category and are handled by their own click listeners
		// rather than by onOptionsItemSelected.
		MenuItem filterSelectItem = menu.add(Menu.CATEGORY_SECONDARY, 205, 0,
				R.string.filefilter);

		filterSelectItem.setOnMenuItemClickListener(new FilterMenuListener(
				this));
		filterSelectItem.setIcon(android.R.drawable.ic_menu_preferences);

		MenuItem aboutItem = menu.add(Menu.CATEGORY_SECONDARY, 205, 0,
				R.string.menu_about);

		aboutItem.setOnMenuItemClickListener(new AboutMenuListener(this));
		aboutItem.setIcon(android.R.drawable.ic_menu_help);

		return true;
	}
}
