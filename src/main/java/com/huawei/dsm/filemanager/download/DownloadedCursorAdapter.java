/*
 * Binds rows of finished downloads from a cursor that has name, path, versioncode, size and time
 * columns. Each row shows an icon, status text and one action button. Icons are cached in soft
 * references keyed by full path and loaded asynchronously by IconLoader. The loader calls
 * refreshListView(key, icon, view), which delivers bitmaps to the UI thread through
 * SetBitmapRunnable. The button's label decides what OpenFileClickListener does when it is
 * pressed: install, update or open.
 */
package com.huawei.dsm.filemanager.download;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.download.util.PackageVersionChecker;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class DownloadedCursorAdapter extends CursorAdapter implements ListRefreshCallback {

	private LayoutInflater inflater;
	/**
	 * A single holder is shared by every row and overwritten on each bindView. Only values copied
	 * out of it during a bind, such as those given to OpenFileClickListener, stay correct for that
	 * row.
	 */
	private DownloadedViewHolder viewHolder;
	private IconLoader thumbnailLoader;
	private boolean refreshing;
	DownloadManagerActivity activity;

	/**
	 * Maps a full file path to a SoftReference holding its Bitmap, so the garbage collector may
	 * clear an entry; every read checks get() for null.
	 */
	private HashMap imageCache = new HashMap();
	private Map pendingViews = new HashMap();
	private Drawable loadingDrawable;
	/**
	 * Created lazily by OpenFileClickListener on the first install click; releaseInstaller
	 * unregisters it from the activity.
	 */
	ApkInstaller apkInstaller;

	public DownloadedCursorAdapter(DownloadManagerActivity activity, Cursor c) 
	{
		super(activity, c);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// The adapter registers itself as DownloadManager's list refresher, so finished downloads
		// reach refreshListView().
		DownloadManager.getInstance().setListViewRefresher(this);
		viewHolder = new DownloadedViewHolder(this);
		thumbnailLoader = new IconLoader(this.activity, this);
	}

	public void setRefreshing(boolean refreshing) 
	{
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() 
	{
		return refreshing;
	}
	
		public void releaseInstaller(){
		if (apkInstaller != null && activity != null) 
		{
			apkInstaller.unregister(activity);
		}

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		viewHolder.icon = (ImageView) view.findViewById(R.id.downloaded_icon);
		viewHolder.nameView = (TextView) view.findViewById(R.id.downloaded_name);
		viewHolder.sizeView = (TextView) view.findViewById(R.id.downloaded_size);
		viewHolder.versionView = (TextView) view.findViewById(R.id.downloaded_version);
		viewHolder.timeView = (TextView) view.findViewById(R.id.downloaded_time);
		viewHolder.actionButton = (Button) view.findViewById(R.id.downloaded_button);
		viewHolder.statusView = (TextView) view.findViewById(R.id.downloaded_tv);

		viewHolder.fileName = cursor.getString(cursor.getColumnIndex("name"));
		viewHolder.fileDir = cursor.getString(cursor.getColumnIndex("path"));
		viewHolder.versionCode = cursor.getString(cursor.getColumnIndex("versioncode"));		
		viewHolder.nameView.setText(viewHolder.fileName);
		viewHolder.sizeView.setText(cursor.getString(cursor.getColumnIndex("size")));
		viewHolder.versionView.setText(viewHolder.versionCode);
		viewHolder.timeView.setText(cursor.getString(cursor.getColumnIndex("time")));
		// Keeps versionError for any file that is not an APK, so only APK files can reach the
		// installed, update or install states below.
		int versionResult = PackageVersionChecker.versionError;
		if (viewHolder.fileName.endsWith(".apk") || viewHolder.fileName.endsWith(".APK")) 
		{
			versionResult = PackageVersionChecker.compareApkVersion(activity, viewHolder.fileDir + viewHolder.fileName);
		}

		// adjust icon
		String tempString = viewHolder.fileDir + viewHolder.fileName;
		Log.i("DownloadedAdapter", tempString);
		viewHolder.icon.setTag(tempString);
		if (viewHolder.fileName.endsWith(".war"))
		{
			//it is web application package
			viewHolder.icon.setImageResource(R.drawable.adv_http);
		}
		else 
		{
			Bitmap icon;
			// A cache hit needs both a map entry and a referent the garbage collector has not yet
			// cleared; otherwise the icon is reloaded.
			if ((icon = getCachedIcon(tempString)) != null) 
			{
				Log.i("DownloadedAdapter", "get image from hashmap,bitmap size is " + imageCache.size());
				viewHolder.icon.setImageBitmap(icon);
			}
			else 
			{
				if (loadingDrawable == null) 
				{
					loadingDrawable = activity.getResources().getDrawable(R.drawable.file_loading);
				}
				viewHolder.icon.setImageDrawable(loadingDrawable);
				pendingViews.put(viewHolder.icon, tempString);
				// The tag marks which path this ImageView currently shows. A late thumbnail is
				// applied only while the tag still matches, so recycled rows do not get another
				// file's icon.
				viewHolder.icon.setTag(tempString);
				thumbnailLoader.loadIconAsync(viewHolder.icon, tempString);
			}
		}

		// check if this file is still alive
		File file = new File(DownloadManager.getDownloadDir() + viewHolder.fileName);
		if (!file.exists())
		{
			viewHolder.actionButton.setVisibility(View.INVISIBLE);
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.statusView.setText(R.string.downloaded_file_delelted);
			viewHolder.statusView.setTextColor(Color.RED);
		}
		else 
		{
			// set button
			if (viewHolder.fileName.endsWith(".war") || versionResult == PackageVersionChecker.versionSame ) 
			{
				viewHolder.actionButton.setVisibility(View.INVISIBLE);
				viewHolder.statusView.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText(R.string.downloaded_installed);
				viewHolder.statusView.setTextColor(Color.GREEN);
			}
			else 
			{
				if (viewHolder.fileName.endsWith(".apk") || viewHolder.fileName.endsWith(".APK")) 
				{
					// versionNewer shows a blue "update" label and any other APK result shows
					// "install". OpenFileClickListener compares against these label strings.
					if (versionResult == PackageVersionChecker.versionNewer) 
					{
						viewHolder.actionButton.setText(R.string.download_update);
						viewHolder.actionButton.setTextColor(Color.BLUE);
					}
					else 
					{
						viewHolder.actionButton.setText(R.string.download_install);
						viewHolder.actionButton.setTextColor(Color.DKGRAY);
					}
				}
				else 
				{
					viewHolder.actionButton.setText(R.string.download_open);
				}
				viewHolder.actionButton.setOnClickListener(new OpenFileClickListener(this, viewHolder.fileDir, viewHolder.fileName));
				viewHolder.actionButton.setVisibility(View.VISIBLE);
				viewHolder.statusView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private Bitmap getCachedIcon(String key) 
	{
		synchronized (imageCache) 
		{
			SoftReference ref = (SoftReference) imageCache.get(key);
			return ref == null ? null : (Bitmap) ref.get();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		View retval = inflater.inflate(R.layout.downloaded_list_item_view, null);
		Log.i("DownloadedAdapter", "new view");
		return retval;
	}
	
	@Override
	public void refreshListView() 
	{
		if (activity != null) 
		{
			// May be called from a download thread, so the activity update is posted to the UI
			// thread.
			activity.runOnUiThread(new FinishNotifyRunnable(this));
		}
	}

	@Override
	public void refreshListView(int pos) 
	{
	}

	@Override
	public void remove(DownloadTask task) 
	{
	}

	@Override
	public void refreshListView(String key, Bitmap icon, ImageView imageView) 
	{
		// put into HashMap
		synchronized (imageCache) 
		{
			if (imageCache.containsKey(key) && ((SoftReference) imageCache.get(key)).get() != null) 
			{
				//nothing
			}
			else 
			{
				imageCache.put(key, new SoftReference(icon));
				Log.i("DownloadedAdapter", "put image to hashmap,bitmap size is " + imageCache.size());
			}
		}
		// A call with both key and icon null is a plain refresh request rather than a thumbnail
		// delivery, and it asks the activity to refresh this adapter.
		if (key == null && icon == null) 
		{
			setRefreshing(true);
			if (activity != null) 
			{
				activity.notifyAdapter(this);
			}
		}
		else 
		{
			setRefreshing(false);
			String viewTag = (String) imageView.getTag();
			// The bitmap is set only if the view has not been rebound to another path since the
			// load began.
			if (viewTag.equals(key)) 
			{
				activity.runOnUiThread(new SetBitmapRunnable(this, imageView, icon));
			}
		}
	}
}
