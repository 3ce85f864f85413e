/*
 * Reads every bookmark id through the content resolver off the UI thread. Back on the UI thread,
 * it hands the list to the tag adapter, where it becomes both the full and the shown tag list, and
 * then redraws the list.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;

import java.util.ArrayList;

class LoadTagsTask extends AsyncTask<ContentResolver, Void, ArrayList> {

    final TagsActivity activity;
    private TagListAdapter tagAdapter;

    LoadTagsTask(TagsActivity mainActivity, TagListAdapter tagAdapter) {
        this.activity = mainActivity;
        this.tagAdapter = tagAdapter;
    }

    protected ArrayList queryTags(ContentResolver... contentResolvers) {
        return BookMarkDbHelper.getAllBookmarkIds(contentResolvers[0]);
    }

    protected void onTagsLoaded(ArrayList items) {
        tagAdapter.setTags(items);
        tagAdapter.notifyDataSetChanged();
        super.onPostExecute(items);
    }

    @Override
    protected ArrayList doInBackground(ContentResolver... params) {
        // Only the first resolver passed to execute() is used.
        return queryTags(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        onTagsLoaded(result);
    }
}
