/*
 * Dispatches taps on SearchActivity's toolbar grid by position 0 to 10; each branch calls into the
 * activity and records a monitor event. Several actions work on the static
 * SearchSelection.selectedItems set, where each SearchItem gives a directory through getType and a
 * file name through getName, joined as type + "/" + name. Some actions are refused by
 * searchCondition's range: 10 blocks favourites, and both 10 and 11 block position 10.
 */
package com.huawei.dsm.filemanager;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;
import com.huawei.dsm.filemanager.util.database.FavouritesFileDbHelper;

import java.io.File;
import java.util.ArrayList;

class SearchMenuClickListener implements AdapterView.OnItemClickListener
{
    private final SearchActivity activity;

    SearchMenuClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Send and copy run with no selection check here.
        if (position == 0) {
            activity.sendSelectedFiles();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_15);
        }

        if (position == 1) {
            activity.copySelectedFiles();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_14);
        }

        // With nothing selected, position 2 does nothing and records no event.
        if (position == 2 && SearchSelection.selectedItems.size() > 0) {
            activity.showFileOperationDialog(1, "");
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_16);
        }

        if (position == 3) {
            // Range 10 refuses favourites with a toast; an empty selection does nothing.
            if (activity.searchCondition.getRange() == 10) {
                Toast.makeText(activity, R.string.operation_not_available, Toast.LENGTH_SHORT).show();
            } else {
                if (SearchSelection.selectedItems.size() > 0) {
                    // Each selected item is stored as one favourite row whose name is its
                    // directory/filename path.
                    for (SearchItem selectedItem : SearchSelection.selectedItems) {
                        ContentValues values = new ContentValues();

                        values.put("name",
                                   selectedItem.getType() + "/" + selectedItem.getName());
                        FavouritesFileDbHelper.addFavourite(values, activity.getContentResolver());
                    }
                    // The need_reload_in_favourites flag is written to the setting preferences and
                    // committed synchronously before the success toast.
                    SharedPreferences.Editor editor =
                        activity.getSharedPreferences("setting", 0).edit();

                    editor.putBoolean("need_reload_in_favourites", true);
                    editor.commit();
                    Toast.makeText(activity, R.string.successfully_added_to_favourites, Toast.LENGTH_SHORT).show();
                    // Selection mode then ends: the set is emptied, and both the activity flag and
                    // the adapter mode are switched off before the list redraws.
                    SearchSelection.selectedItems.clear();
                    activity.selectionMode = false;
                    activity.resultAdapter.setSelectionMode(false);
                    activity.resultAdapter.notifyDataSetChanged();
                }
            }
        }

        if (position == 4) {
            ArrayList<String> paths = new ArrayList<String>();

            // Only items still present on disk are sent on; if none exist, the tap ends here with
            // no event recorded.
            for (SearchItem item : SearchSelection.selectedItems) {
                File file = new File(item.getType(), item.getName());

                if (file.exists()) {
                    paths.add(item.getType() + "/" + item.getName());
                }
            }
            if (paths.size() == 0) {
                return;
            }

            // Installed versionCode 3 or above receives this intent as a service, older versions
            // as an activity. If the package is missing, getPackageInfo throws, and any exception,
            // including a failed start, shows dialog 22; the event is recorded in both cases.
            Intent intent = new Intent("com.huawei.dsm.filesafebox.MOVE_TO_BOX");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putStringArrayListExtra("files", paths);
            try {
                PackageManager pm = activity.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo("com.huawei.dsm.fileprotector", PackageManager.GET_ACTIVITIES);
                if (packageInfo.versionCode >= 3) {
                    activity.startService(intent);
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                activity.showDialog(22);
            }
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_17);
        }

        if (position == 5) {
            // View mode 0 or 2 switches to 1, and 1 switches to 0; for example 2 gives 1, then 0.
            // This matches MenuGridAdapter, which relabels cell 5 while viewMode is 1.
            if (activity.viewMode == 2 || activity.viewMode == 0) {
                activity.setViewMode(1);
            } else {
                activity.setViewMode(0);
            }
            activity.refreshView();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_18);
        }

        if (position == 6) {
            // The adapter updates the selection first and is then redrawn.
            activity.resultAdapter.updateSelection();
            activity.resultAdapter.notifyDataSetChanged();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_19);
        }

        if (position == 7) {
            activity.refreshResults();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_20);
        }

        if (position == 8) {
            activity.showSortOptions();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_21);
        }

        if (position == 9) {
            activity.showProperties();
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_22);
        }

        if (position == 10) {
            // Ranges 10 and 11 show the not-available toast; otherwise dialog 107 opens only when
            // something is selected.
            if (activity.searchCondition.getRange() == 10 || activity.searchCondition.getRange() == 11) {
                Toast.makeText(activity, R.string.operation_not_available, Toast.LENGTH_SHORT).show();
            } else {
                if (SearchSelection.selectedItems.size() > 0) {
                    activity.showDialog(107);
                    MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_23);
                }
            }
        }

    }
}
