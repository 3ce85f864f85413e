/*
 * Applies status messages from searching and indexing to SearchActivity on the handler's thread,
 * chosen by msg.what. Codes 1 to 4 cover a search's start, each match, its end and the no-data
 * case. Codes 100 to 106 report a missing SD card and index rebuild, serialize and deserialize
 * outcomes, and 201 and 202 redraw the result list. Cases 1 and 3 share activity.searchStartTime
 * to time a search, and cases 101 and 104 read SearchFileOps for the index age and count.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchItem;

public class SearchStatusHandler extends Handler
{
    private final SearchActivity activity;

    public SearchStatusHandler(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle messages passed to the UI thread.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        /* Search starting status, clear the status bar and the result list */
            case 1:
                // The start time stored here is read by case 3; a 3 with no preceding 1 would
                // measure from the value stored earlier.
                activity.searchStartTime = System.currentTimeMillis();
                activity.results.clear();
                activity.resultAdapter.notifyDataSetChanged();

                activity.statusText.setText(activity.getString(R.string.status_match_start));
                activity.statusIcon.setImageResource(R.drawable.button_search_progressing);
                break;

            /* Matches found in the search thread, add the file to UI */
            case 2:
                // msg.obj must be a SearchItem; any other object makes this cast throw.
                SearchItem fileInfo = (SearchItem) msg.obj;

                activity.results.add(fileInfo);
                activity.resultAdapter.notifyDataSetChanged();
                break;

            /* Search ends, display the status in the status bar */
            case 3:
                // searching is cleared before the status is shown and before onSearchFinished
                // runs.
                activity.searching = false;
                activity.resultAdapter.notifyDataSetChanged();

                activity.statusText.setText(activity.getString(R.string.status_result_format, activity.results.size(),
                                    FileUtils.formatDuration(System.currentTimeMillis() - activity.searchStartTime)));
                // Outside pick mode the icon follows the count: 0 results use STATUS_ICONS[0], 1
                // to 19 use [1], and 20 or more use [2], so the array needs at least three
                // entries. Example: 25 matches give index 2.
                if (activity.pickMode == false) {
                    int pic =
                        activity.results.size() == 0 ? 0
                                               : (activity.results.size() < 20 ? 1 : 2);
                    activity.statusIcon.setImageResource(SearchActivity.STATUS_ICONS[pic]);
                } else {
                    activity.statusIcon.setImageResource(R.drawable.button_pick);
                }
                activity.onSearchFinished();
                break;

            /* No matches found */
            case 4:
                activity.statusText.setText(activity.getString(R.string.status_match_nodata));
                activity.statusIcon.setImageResource(R.drawable.button_warning);
                break;

            /* SD card not found */
            case 100:
                // Cases 100 to 103 cancel notification 0 before showing their status.
                activity.notificationManager.cancel(0);
                activity.statusText.setText(activity.getString(R.string.status_nosdcard));
                activity.statusIcon.setImageResource(R.drawable.button_warning);
                break;

            /* Indexes automatically rebuild succeeded */
            case 101:
                activity.notificationManager.cancel(0);
                // The elapsed time runs from SearchFileOps.getBuildTime to now, shown with
                // SearchFileOps.getCount.
                activity.statusText.setText(activity.getString(R.string.status_reload_result_format,
                                    FileUtils.formatElapsedTime(System.currentTimeMillis() - SearchFileOps.getBuildTime()),
                                    SearchFileOps.getCount()));
                // Case 104 shows the same text but keeps the notification and calls initSearch
                // instead of onIndexReloaded.
                activity.onIndexReloaded();
                break;

            /* Indexes automatically rebuild failed */
            case 102:
                activity.notificationManager.cancel(0);
                activity.statusText.setText(activity.getString(R.string.status_reload_failed));
                activity.statusIcon.setImageResource(R.drawable.button_warning);
                break;

            /* Serializing failed */
            case 103:
                activity.notificationManager.cancel(0);
                activity.statusText.setText(activity.getString(R.string.status_serializing_failed));
                activity.statusIcon.setImageResource(R.drawable.button_warning);
                break;

            /* Show the index reload result */
            case 104:
                activity.statusText
                    .setText(activity.getString(R.string.status_reload_result_format, FileUtils.formatElapsedTime(System.currentTimeMillis() -
                                                          SearchFileOps.getBuildTime()), SearchFileOps.getCount()));
                activity.initSearch();
                break;

            /* Deserializing failed */
            case 105:
                activity.statusText.setText(activity.getString(R.string.status_deserializing_failed));
                activity.statusIcon.setImageResource(R.drawable.button_warning);
                // rebuildOnFailure decides between rebuilding the index and going straight to
                // initSearch.
                if (activity.rebuildOnFailure) {
                    activity.rebuildIndex();
                } else {
                    activity.initSearch();
                }
                break;

            /* Deserializing failed since version is different */
            case 106:
                // A version mismatch never triggers a rebuild; initSearch always follows.
                activity.statusText.setText(activity.getString(R.string.status_deserializing_different_version));

                activity.statusIcon.setImageResource(R.drawable.button_warning);
                activity.initSearch();
                break;

            /* Refresh the result list */
            case 201:
                // 201 redraws only while selectionEnabled is set; 202 redraws unconditionally.
                if (activity.selectionEnabled) {
                    activity.resultAdapter.notifyDataSetChanged();
                }
                break;

            /* Refresh the result list */
            case 202:
                activity.resultAdapter.notifyDataSetChanged();
                break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
