/*
 * Shows the upload manager's shared task list in a ListView, one row per task, and draws each row
 * from its item's status. Failed rows show a reupload button, uploading rows show progress and the
 * current URL text, and all other rows show a cancel button without a progress area. The
 * constructor registers the adapter as the manager's refresh listener, so removals reach the
 * activity through refreshListView(int). An IconLoader task loads each item's thumbnail once. Each
 * row's button carries a ContentValues tag with its position and type, which the single shared
 * click listener reads.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

import java.util.List;

public class UploadListAdapter extends BaseAdapter implements ListRefreshCallback{

	/**
	 * This is the manager's own list object, not a copy, so tasks the manager adds or removes
	 * appear here without a reset.
	 */
	private List tasks;

	private ManageUploadsActivity activity;

	private LayoutInflater inflater;

	private View.OnClickListener clickListener;

	private IconLoader thumbnailLoader;

	public UploadListAdapter(ManageUploadsActivity activity,
			View.OnClickListener clickListener) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.clickListener = clickListener;
		tasks = UploadManager.getInstance().getTasks();
		// The manager keeps only one refresh listener, so a newer adapter replaces this one.
		UploadManager.getInstance().setRefreshListener(this);
		thumbnailLoader = new IconLoader(activity, this);
	}

	public int getCount() {
		return tasks.size();
	}

	public Object getItem(int position) {
		return tasks.get(position);
	}

	public long getItemId(int position) {
		// Row IDs are positions, so a row's ID shifts when a task ahead of it is removed.
		return position;
	}

	/**
	 * Loaded on first use and then shared by every row as the placeholder icon.
	 */
	private Drawable loadingDrawable;

	/**
	 * Positions outside the list return the recycled view unchanged (an empty view when there is
	 * none), because the shared task list can shrink while the ListView still holds an old count.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position >= tasks.size() || position < 0) {
			return convertView != null ? convertView : new View(activity);
		}
		UploadingViewHolder holder;
		UploadTask uploadTask = (UploadTask) tasks.get(position);

		Log.i("UploadIngListAdapter", "ListIngModeAdapter---------->getView()"
				+ uploadTask.getItem().getName() + uploadTask.getItem().getStatus());

		// Tag for the row's button: it always holds the position, plus type 1 for a failed task or
		// 2 for an uploading one; other rows carry no type.
		ContentValues cv = new ContentValues();
		// A new row inflates the layout and looks up its views once; a recycled row reuses the
		// holder stored in its tag at the end of this method.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_list_item_ing, null);
			holder = new UploadingViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.bottomText = (TextView) convertView
					.findViewById(R.id.upload_ing_bottom_tv);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.upload_ing_progress);
			holder.failedText = (TextView) convertView.findViewById(R.id.failed_upload);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.upload_cancel);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.upload_ing_bottom);
		} else {
			holder = (UploadingViewHolder) convertView.getTag();
			Log.i("king", "getview convertView.getTag() " + position);
		}
		
		// Set the thumbnail of the item
		if (loadingDrawable == null) {
			loadingDrawable = (Drawable) activity.getResources().getDrawable(
					R.drawable.file_loading);
		}
		// The placeholder is set first so that a recycled row never keeps the previous task's
		// thumbnail while this item has no icon yet.
		holder.icon.setImageDrawable(loadingDrawable);
		holder.subject.setText(uploadTask.getItem().getName());
		holder.size.setText(uploadTask.getItem().getSize());
		cv.put("position", position);
		if (uploadTask.getItem().getIcon() != null) {
			holder.icon.setImageBitmap(uploadTask.getItem().getIcon());
		} else {
			// isSelected works as a queued-once flag, so the load task runs at most once per item;
			// it stores the icon on the item and calls refreshListView(0), which passes 0 to the
			// activity's notifyRefresh.
			if (!uploadTask.getItem().isSelected()) {
				thumbnailLoader.runTask(new UploadingImageLoadTask(this, uploadTask.getItem(), thumbnailLoader, this));
				uploadTask.getItem().setSelected(true);
			}
		}

		// status 1: failed, status 3: uploading
		if (uploadTask.getItem().getStatus() == 1) {
			Log.i("UploadIngListAdapter", "mStatus is "
					+ uploadTask.getItem().getStatus() + "====!!!!" + position);
			holder.failedText.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.GONE);
			holder.cancelButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.upload_failed_selector));
			holder.cancelButton.setTextColor(activity.getResources().getColor(R.color.white));
			holder.cancelButton.setText(activity.getResources().getString(
					R.string.upload_reupload));
			cv.put("type", 1);
		} else if (uploadTask.getItem().getStatus() == 3) {
			
			Log.i("KING", "==================== PROGRESS IS" + uploadTask.getProgress());
			cv.put("type", 2);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			// This is the last value the handler stored from a progress message's arg1.
			holder.progressBar.setProgress(uploadTask.getProgress());
			holder.bottomText.setText(activity.getString(R.string.upload_ing) + "..." + uploadTask.getUploadUrl());
			holder.cancelButton.setText(activity.getResources().getString(
					R.string.upload_cancel_upload));
			holder.cancelButton.setBackgroundResource(R.drawable.upload_waiting_selector);
			holder.failedText.setVisibility(View.GONE);
			holder.cancelButton.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			// Any status other than 1 or 3 gets the plain cancel button, with no progress area and
			// no failure text.
			holder.bottomLayout.setVisibility(View.GONE);
			holder.cancelButton.setText(activity.getResources().getString(
					R.string.upload_cancel_upload));
			holder.cancelButton.setTextColor(activity.getResources().getColor(R.color.black));
			holder.cancelButton.setBackgroundResource(R.drawable.upload_waiting_selector);
			holder.failedText.setVisibility(View.GONE);
		}

		holder.cancelButton.setTag(cv);
		// Every row shares one click listener, so the tag set above is the only way it can tell
		// rows and states apart.
		holder.cancelButton.setOnClickListener(clickListener);

		convertView.setTag(holder);

		// Once a task has a holder, updateHolderDetached reports it as attached, which lets its
		// progress messages call notifyDataSetChanged.
		uploadTask.setHolder(new UploadItemHolder(holder));
		return convertView;

	}

	/**
	 * Left empty; only the int overload below passes anything on.
	 */
	@Override
	public void refreshListView() {
	}

	@Override
	public void remove(DownloadTask task) {
	}

	@Override
	public void refreshListView(int resultCode) {
		// The manager calls this after a removal with 1 when the list has become empty and 0
		// otherwise; the thumbnail task calls it with 0.
		activity.notifyRefresh(resultCode);
	}

	@Override
	public void refreshListView(String path, Bitmap icon, ImageView dw) {
		
	}
}
