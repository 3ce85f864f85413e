/*
 * Dispatches taps on the file manager's toolbar by position, mostly acting on the paths in the
 * activity's fileListAdapter.selectedPaths, which is used as the selection for both the list and
 * the grid view. Most branches record a MonitorEventInfo event, check that the selection is not
 * empty, and then open a dialog, start another app or service, or call a batch method on
 * FileManagerActivity. Branches that change the selection clear it afterwards and notify the
 * adapter chosen by the isListMode flag. Position 7 switches views and rewrites entry 7 of the
 * toolbar icon and label arrays to match.
 */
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

class ToolbarItemClickListener implements AdapterView.OnItemClickListener
{
	ToolbarItemClickListener(FileManagerActivity paramFileManager)
	{
		this.activity = paramFileManager;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong)
	{
		// Items other than 0, 1, 7 and 8 only react while actions are enabled
		if ((paramInt == 0) || (paramInt == 1) || (paramInt == 8) || (paramInt == 7)
				|| !activity.isSystemFile())
		{
			if (paramInt == 0)
				FileManagerActivity.navigateUp(activity, true);
			if (paramInt == 1)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_03);
				LocalSearch.launch(activity);
			}
			// The event is recorded before the selection check, so taps count even when nothing is
			// selected; positions 3 and 10 to 13 behave the same way.
			if (paramInt == 2)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_14);
				if (activity.fileListAdapter.selectedPaths.size() > 0)
					activity.showDialog(9);
			}
			if (paramInt == 3)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_15);
				if (activity.fileListAdapter.selectedPaths.size() > 0)
				{
					Intent localIntent2 = new Intent();
					localIntent2.setAction("android.intent.action.SEND_MULTIPLE");
					ArrayList<Uri> localArrayList = new ArrayList<Uri>();
					// URIs are added in selection order, one per selected path, and the list goes
					// out as the stream extra with the wildcard MIME type.
					for (int i1 = 0; i1 < activity.fileListAdapter.selectedPaths.size(); ++i1)
					{
						Uri localUri = Uri.fromFile(new File(
								(String) activity.fileListAdapter.selectedPaths.get(i1)));
						localArrayList.add(localUri);
					}
					localIntent2.setType("*/*");
					localIntent2.putParcelableArrayListExtra("android.intent.extra.STREAM",
							localArrayList);
					try
					{
						activity.startActivity(localIntent2);
						// Recorded only when an activity accepted the intent; on
						// ActivityNotFoundException a toast is shown instead. In both cases the
						// selection is cleared below.
						MonitorEventInfo
								.getInstance()
								.recordEvent(
										EventIds.EVENT_GROUP1_04);
					} catch (ActivityNotFoundException localActivityNotFoundException) {
						Toast.makeText(activity,
								R.string.send_not_available, Toast.LENGTH_SHORT).show();
					}
					activity.fileListAdapter.selectedPaths.clear();
					// When isListMode is true, fileGridAdapter is notified, and when it is false,
					// fileListAdapter is, matching how position 7 picks the adapter after flipping
					// the flag.
					if (activity.isListMode)
						activity.fileGridAdapter.notifyDataSetChanged();
					else
						activity.fileListAdapter.notifyDataSetChanged();
				}
			}
			if ((paramInt == 4) && (activity.fileListAdapter.selectedPaths.size() > 0))
				FileManagerActivity.uploadSelected(activity, 1);
			if ((paramInt == 5) && (activity.fileListAdapter.selectedPaths.size() > 0))
			{
				Iterator<String> localIterator = activity.fileListAdapter.selectedPaths
						.iterator();
				while (localIterator.hasNext())
				{
					String str = (String) localIterator.next();
					ContentValues localContentValues = new ContentValues();
					localContentValues.put("name", str);
					FavouritesFileDbHelper.addFavourite(localContentValues,
							activity.getContentResolver());
				}

					// Sets a preference flag so the favourites list knows to reload; commit writes
					// it synchronously before the toast appears.
					activity.settings.edit()
							.putBoolean("need_reload_in_favourites", true)
							.commit();
				FileManagerActivity.showToast(activity, R.string.successfully_added_to_favourites);
				activity.fileListAdapter.selectedPaths.clear();
				if (activity.isListMode)
					activity.fileGridAdapter.notifyDataSetChanged();
				else
					activity.fileListAdapter.notifyDataSetChanged();
			}
			if (paramInt == 6)
			{
				// Returning here ends the whole method, but nothing else is skipped because no
				// other branch matches position 6.
				if (activity.fileListAdapter.selectedPaths.size() <= 0)
					return;
				// The selection is copied into an ArrayList, which is the type
				// putStringArrayListExtra takes.
				ArrayList localArrayList = new ArrayList(activity.fileListAdapter.selectedPaths);
				Intent localIntent1 = new Intent(
						"com.huawei.dsm.filesafebox.MOVE_TO_BOX");
				localIntent1.addFlags(276824064);
				localIntent1.putStringArrayListExtra("files", localArrayList);
				// a service intent must name its package
				localIntent1.setPackage("com.huawei.dsm.fileprotector");
				try
				{
					// From versionCode 3 upward the intent goes to startService; below that it
					// goes to startActivity and returnedFromSafebox is set. If the package is not
					// installed, getPackageInfo throws NameNotFoundException, which shows dialog
					// 22 like any other exception here.
					if (activity.getPackageManager()
							.getPackageInfo("com.huawei.dsm.fileprotector", 1).versionCode >= 3)
						activity.startService(localIntent1);
					else
					{
						activity.startActivity(localIntent1);
						activity.returnedFromSafebox = true;
					}
				} catch (Exception localException) {
					activity.showDialog(22);
				}
				// Recorded whether the hand-off succeeded or failed.
				MonitorEventInfo.getInstance()
						.recordEvent(EventIds.EVENT_GROUP1_17);
			}
			if (paramInt == 7)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_18);
				activity.toggleListGrid();
				// The flag flips after toggleListGrid, so the code below sees the new mode when it
				// picks the icon, the label and the adapter to notify.
				activity.isListMode = (!activity.isListMode);
				if (activity.isListMode)
				{
					activity.toolbarIcons[7] = R.drawable.toolsbar_list;
					activity.toolbarLabels[7] = R.string.menu_toolsbar_list;
					activity.fileGridAdapter.notifyDataSetChanged();
				} else {
					activity.toolbarIcons[7] = R.drawable.toolsbar_tile;
					activity.toolbarLabels[7] = R.string.menu_toolsbar_tile;
					activity.fileListAdapter.notifyDataSetChanged();
				}
				activity.iconAdapter.notifyDataSetChanged();
			}
			if (paramInt == 8)
			{
				MonitorEventInfo
						.getInstance()
						.recordEvent(
								EventIds.EVENT_GROUP1_19);
				// This first pass decides the toggle: a full selection sets allSelected, and a
				// partial one is cleared. With 5 items, if 2 are selected they are cleared and the
				// block below adds all 5, setting allSelected; if all 5 are selected, allSelected
				// stays true and the block below clears them.
				if (activity.fileListAdapter.getCount() == activity.fileListAdapter.selectedPaths
						.size())
					FileManagerActivity.allSelected = true;
				else
				{
					FileManagerActivity.allSelected = false;
					activity.fileListAdapter.selectedPaths.clear();
				}
				// A gone grid means the list view is showing; paths are added from the last index
				// down to 0.
				if (activity.gridView.getVisibility() == View.GONE)
				{
					if (!FileManagerActivity.allSelected)
					{
						for (int i = -1 + activity.fileListAdapter.getCount(); i >= 0; --i)
							activity.fileListAdapter.selectedPaths
									.add(activity.fileListAdapter.getPathAt(i));
						FileManagerActivity.allSelected = true;
					} else {
						activity.fileListAdapter.selectedPaths.clear();
						FileManagerActivity.allSelected = false;
					}
					activity.fileListAdapter.notifyDataSetChanged();
				}
				// This is the same toggle for the grid view, except allSelected is set inside the
				// loop, so with zero items it stays false.
				if (activity.listView.getVisibility() == View.GONE)
				{
					if (!FileManagerActivity.allSelected)
					{
						for (int j = -1 + activity.fileListAdapter.getCount(); j >= 0; --j)
						{
							activity.fileListAdapter.selectedPaths
									.add(activity.fileListAdapter.getPathAt(j));
							FileManagerActivity.allSelected = true;
						}
					} else {
						activity.fileListAdapter.selectedPaths.clear();
						FileManagerActivity.allSelected = false;
					}
					activity.fileGridAdapter.notifyDataSetChanged();
				}
			}
			else if (paramInt == 9)
			{
				// Reached only when the position is not 8. NewItemDialogListener receives this
				// listener rather than the activity.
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
				// This else covers every position other than 8 and 9, so positions 10 to 14 are
				// tested only here.
				if (paramInt == 10)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_20);
					if (activity.fileListAdapter.selectedPaths.size() > 0)
						activity.pickMoveDestinationBatch();
				}
				if (paramInt == 11)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_21);
					if (activity.fileListAdapter.selectedPaths.size() > 0)
						activity.pickCopyDestinationBatch();
				}
				if (paramInt == 12)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_22);
					if (activity.fileListAdapter.selectedPaths.size() > 0)
						activity.showDialog(10);
				}
				if (paramInt == 13)
				{
					MonitorEventInfo
							.getInstance()
							.recordEvent(
									EventIds.EVENT_GROUP1_23);
					if (activity.fileListAdapter.selectedPaths.size() > 0)
						activity.showDialog(12);
				}
				// Position 14 records no event before starting the batch backup.
				if ((paramInt == 14) && (activity.fileListAdapter.selectedPaths.size() > 0))
					activity.backupDirectoryBatch();
			}
		}
	}

	final FileManagerActivity activity;
}
