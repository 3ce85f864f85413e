package com.huawei.dsm.filemanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.util.database.FavouritesFileDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ItemClickListener2 implements AdapterView.OnItemClickListener
{
	ItemClickListener2(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong)
	{
		// Items other than 0, 1, 7 and 8 only react while actions are enabled
		if ((paramInt == 0) || (paramInt == 1) || (paramInt == 8) || (paramInt == 7)
				|| !activity.isActionDisabled())
		{
			if (paramInt == 0)
				activity.toggleView(true);
			if (paramInt == 1)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_03);
				LocalSearch.launch(activity);
			}
			if (paramInt == 2)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_14);
				if (activity.listAdapter.selectedFiles.size() > 0)
					activity.showDialog(9);
			}
			if (paramInt == 3)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_15);
				if (activity.listAdapter.selectedFiles.size() > 0)
				{
					Intent localIntent2 = new Intent();
					localIntent2.setAction("android.intent.action.SEND_MULTIPLE");
					ArrayList<Uri> localArrayList = new ArrayList<Uri>();
					for (int i1 = 0; i1 < activity.listAdapter.selectedFiles.size(); ++i1)
					{
						Uri localUri = Uri.fromFile(new File(
								(String) activity.listAdapter.selectedFiles.get(i1)));
						localArrayList.add(localUri);
					}
					localIntent2.setType("*/*");
					localIntent2.putExtra("android.intent.extra.STREAM",
							localArrayList);
					try
					{
						activity.startActivity(localIntent2);
						MonitorEventInfo
								.getInstance()
								.recordEvent(
										EventIds.EVENT_GROUP1_04);
					} catch (ActivityNotFoundException localActivityNotFoundException) {
						Toast.makeText(activity,
								R.string.send_not_available, 0).show();
					}
					activity.listAdapter.selectedFiles.clear();
				}
			}
			if ((paramInt == 4) && (activity.listAdapter.selectedFiles.size() > 0))
				activity.prepareFileOperation(1);
			if ((paramInt == 5) && (activity.listAdapter.selectedFiles.size() > 0))
			{
				Iterator<String> localIterator = activity.listAdapter.selectedFiles
						.iterator();
				while (localIterator.hasNext())
				{
					String str = (String) localIterator.next();
					ContentValues localContentValues = new ContentValues();
					localContentValues.put("name", str);
					FavouritesFileDbHelper.addFavourite(localContentValues,
							activity.getContentResolver());
				}

					activity.preferences.edit()
							.putBoolean("need_reload_in_favourites", true)
							.commit();
				activity.showToast(R.string.successfully_added_to_favourites);
				activity.listAdapter.selectedFiles.clear();
				if (activity.gridMode)
					activity.gridAdapter.notifyDataSetChanged();
				else
					activity.listAdapter.notifyDataSetChanged();
			}
			if (paramInt == 6)
			{
				if (activity.listAdapter.selectedFiles.size() <= 0)
					return;
				ArrayList localArrayList = new ArrayList(activity.listAdapter.selectedFiles);
				Intent localIntent1 = new Intent(
						"com.huawei.dsm.filesafebox.MOVE_TO_BOX");
				localIntent1.addFlags(276824064);
				localIntent1.putStringArrayListExtra("files", localArrayList);
				try
				{
					if (activity.getPackageManager()
							.getPackageInfo("com.huawei.dsm.fileprotector", 1).versionCode >= 3)
						activity.startService(localIntent1);
					else
					{
						activity.startActivity(localIntent1);
						activity.safeBoxStarted = true;
					}
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_17);
				} catch (Exception localException) {
					activity.showDialog(22);
				}
				MonitorEventInfo.getInstance()
						.recordEvent(EventIds.EVENT_GROUP1_17);
			}
			if (paramInt == 7)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_18);
				activity.prepareViewSwitch();
				activity.gridMode = (!activity.gridMode);
				if (activity.gridMode)
				{
					activity.toolsbarIcons[7] = R.drawable.toolsbar_list;
					activity.toolsbarLabels[7] = R.string.menu_toolsbar_list;
					activity.gridAdapter.notifyDataSetChanged();
				} else {
					activity.toolsbarIcons[7] = R.drawable.toolsbar_tile;
					activity.toolsbarLabels[7] = R.string.menu_toolsbar_tile;
					activity.listAdapter.notifyDataSetChanged();
				}
				activity.toolsbarAdapter.notifyDataSetChanged();
			}
			if (paramInt == 8)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_19);
				if (activity.listAdapter.getCount() == activity.listAdapter.selectedFiles
						.size())
					FileManagerActivity.allSelected = true;
				else
				{
					FileManagerActivity.allSelected = false;
					activity.listAdapter.selectedFiles.clear();
				}
				if (activity.gridContainer.getVisibility() == 8)
				{
					if (!FileManagerActivity.allSelected)
					{
						for (int i = -1 + activity.listAdapter.getCount(); i >= 0; --i)
							activity.listAdapter.selectedFiles
									.add(activity.listAdapter.getFilePath(i));
						FileManagerActivity.allSelected = true;
						activity.listAdapter.setAllSelected(true);
					} else {
						activity.listAdapter.selectedFiles.clear();
						activity.listAdapter.setAllSelected(false);
						FileManagerActivity.allSelected = false;
					}
					activity.listAdapter.notifyDataSetChanged();
				}
				if (activity.listContainer.getVisibility() == 8)
				{
					if (!FileManagerActivity.allSelected)
					{
						for (int j = -1 + activity.listAdapter.getCount(); j >= 0; --j)
						{
							activity.listAdapter.selectedFiles
									.add(activity.listAdapter.getFilePath(j));
							FileManagerActivity.allSelected = true;
						}
						activity.listAdapter.setAllSelected(true);
					} else {
						activity.listAdapter.selectedFiles.clear();
						activity.listAdapter.setAllSelected(false);
						FileManagerActivity.allSelected = false;
					}
					activity.gridAdapter.notifyDataSetChanged();
				}
			}
			else if (paramInt == 9)
			{
				CharSequence[] arrayOfCharSequence = {
						activity.getText(R.string.menu_new_folder),
						activity.getText(R.string.menu_new_file) };
				new AlertDialog.Builder(activity)
						.setTitle(R.string.menu_toolsbar_newdoc)
						.setInverseBackgroundForced(true)
						.setItems(arrayOfCharSequence,
								new NewItemDialogListener(this))
						.create().show();
			} else {
				if (paramInt == 10)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_20);
					if (activity.listAdapter.selectedFiles.size() > 0)
						activity.copySelection();
				}
				if (paramInt == 11)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_21);
					if (activity.listAdapter.selectedFiles.size() > 0)
						activity.cutSelection();
				}
				if (paramInt == 12)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_22);
					if (activity.listAdapter.selectedFiles.size() > 0)
						activity.showDialog(10);
				}
				if (paramInt == 13)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_23);
					if (activity.listAdapter.selectedFiles.size() > 0)
						activity.showDialog(12);
				}
				if ((paramInt == 14) && (activity.listAdapter.selectedFiles.size() > 0))
					activity.showSelectionProperties();
			}
		}
	}

	final FileManagerActivity activity;
}
