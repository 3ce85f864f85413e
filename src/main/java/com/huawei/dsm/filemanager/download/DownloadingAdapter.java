/*
 * Lists active downloads from the task list held by DownloadManager, with a recycled row holder
 * per view. Each row shows name, size, version, progress, a status line built from the task's
 * numeric status, an icon, and a cancel button. DownloadManager calls back through
 * ListRefreshCallback: refreshListView asks the activity to rebind the list, and remove asks it to
 * drop a task. A DownloadProgressView bound to each row's task updates the progress bar and status
 * text.
 */
package com.huawei.dsm.filemanager.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.download.util.DownloadProgressView;
import com.huawei.dsm.filemanager.download.util.ThumbnailImageLoader;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter implements ListRefreshCallback {
	
	List tasks;
	private LayoutInflater inflater;
	private DownloadManagerActivity activity;
	private String downloadingMsg;
	private IconLoader iconProvider;
	private final String logTag = "DownloadItemAdapter";
	private ThumbnailImageLoader asyncIconLoader;
	
	//ctor
	public DownloadingAdapter(DownloadManagerActivity activity) 
	{
		DownloadManager downloadeManager= DownloadManager.getInstance();
		// The same list object is read by getView and changed by removeTask, so positions refer to
		// its current order.
		tasks = downloadeManager.getTasks();
		downloadeManager.setTaskListener(this);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		downloadingMsg = this.activity.getString(R.string.downloading_msg);
		asyncIconLoader = new ThumbnailImageLoader(this);
		iconProvider = new IconLoader(this.activity, this);
	}

	/**
	 * Although the parameter is named apkPath, getView passes the task's name to IconLoader.
	 */
	public Drawable getIconDrawable(String apkPath) 
	{   
		return new BitmapDrawable(iconProvider.loadIconForFile(apkPath));
	}    

	public String getStatusText(DownloadTask task) 
	{
		String res = "";
		switch (task.getStatus()) 
		{
		case 0://downloading
			// With status 0, progress 42 and sizes formatting as "1.2MB" and "3MB", the result is
			// downloadingMsg followed by "42%(1.2MB/3MB)".
			res = downloadingMsg + task.getProgress() + "%("+ ArchiveUtil.formatSize(task.getDownloadedBytes()) + "/"+ArchiveUtil.formatSize(task.getTotalBytes()) + ")";
			break;
		case 1:
			res=activity.getString(R.string.download_connect_timeout);
			break;
		case 7:
			res=activity.getString(R.string.download_create_file_error);
			break;
		case 2:
			res=activity.getString(R.string.download_connect);
			break;
		case 6:
			res=activity.getString(R.string.download_wait);
			break;
		case 8:
			res=activity.getString(R.string.download_read_inputstream_error);
			break;
		case 9:
			res=activity.getString(R.string.download_file_length_error);
			break;
		// Any status not listed, such as 3 during a connect retry, gives an empty string.
		default:
			break;
		}
		Log.i("getText()", res);
		return res;
	}

	public void removeTask(DownloadTask task) 
	{
		tasks.remove(task);
	}

	@Override
	public int getCount() 
	{
		return tasks.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		DownloadingViewHolder vh;
		// A recycled view is reused only if it carries a holder; otherwise a new row is inflated
		// and its views are looked up once.
		if (convertView != null && convertView.getTag() != null) 
		{
			vh = (DownloadingViewHolder) convertView.getTag();
		}
		else 
		{
			view = inflater.inflate(R.layout.downloading_list_item, null);
			vh = new DownloadingViewHolder(this);
			vh.icon    		=	(ImageView) view.findViewById(R.id.icon);
			vh.nameView		=	(TextView)  view.findViewById(R.id.name);
			vh.sizeView 	=	(TextView)  view.findViewById(R.id.size);
			vh.versionView  =	(TextView)  view.findViewById(R.id.version);
			vh.cancelButton	=	(Button)    view.findViewById(R.id.download_cancel);
			vh.statusView 	=	(TextView)  view.findViewById(R.id.downloading_bottom_tv);			
			vh.progressBar	=	(ProgressBar) view.findViewById(R.id.download_ing_progress);
			vh.progressUpdater = new DownloadProgressView(vh.progressBar, vh.statusView, downloadingMsg, vh.nameView);
		}
		DownloadTask task = (DownloadTask) tasks.get(position);
		vh.nameView.setText(task.getSavedName());
		vh.sizeView.setText(task.getSize());
		vh.versionView.setText(task.getVersion());
		vh.progressBar.setProgress(task.getProgress());
		
		// Status text is written only while the status view is visible, and the
		// DownloadProgressView updates it after that.
		if (vh.statusView.isShown()) 
		{
			vh.statusView.setText(getStatusText(task));
		}
		else
		{
			Log.i("DownloadingAdapter", "is not shown");
		}	
		
		int iconId = ((DownloadTask) tasks.get(position)).getIconId();
		// A resource icon id takes priority. Otherwise a non-empty icon URL is loaded
		// asynchronously, and the IconLoader drawable for the task name is used until a bitmap is
		// available.
		if (iconId != 0) 
		{
			vh.icon.setImageResource(iconId);
		}
		else 
		{
			String apkPath = ((DownloadTask) tasks.get(position)).getIconUrl();
			if (!apkPath.equals("")) 
			{
				Bitmap ic =	asyncIconLoader.loadBitmap(
						vh.icon, 
						task.getName(),
						apkPath);
				Log.i("DownloadingAdapter", "to get Image");
				if (ic != null) 
				{
					vh.icon.setImageBitmap(ic);
				}
				else 
				{
					vh.icon.setImageDrawable(getIconDrawable(task.getName()));
				}
			}
			else 
			{
				vh.icon.setImageDrawable(getIconDrawable(task.getName()));
			}
			Log.i("DownloadingAdapter", "imgPath:" + apkPath);
		}
		
		// The listener captures the row position at bind time, so CancelDownloadClickListener has to
		// check it against the list's current size.
		vh.cancelButton.setOnClickListener(new CancelDownloadClickListener(this, position));
		vh.progressUpdater.setDownloadTask(task);
		// The holder is stored as the view's tag so a later getView call with this convertView can
		// reuse it.
		view.setTag(vh);
		return view;
	}

	@Override
	public void refreshListView() 
	{
		if (activity != null) 
		{
			activity.notifyAdapter(this);
		}
	}
	
	@Override
	public void refreshListView(int k) {}
	
	@Override
	public void refreshListView(String key, Bitmap icon, ImageView imageView) {}

	@Override
	public void remove(DownloadTask task) 
	{
		if (activity != null) 
		{
			// Removal is handed to the activity as a message rather than done directly on the
			// list.
			activity.postTaskMessage(task);
		}
	}
}
