/*
 * Adapter for the tag list that keeps the full tag list and the currently shown subset, and lets
 * the subset's state decide what to draw. A null subset means tags are still loading and an empty
 * one means none match; either case shows a single message row. Real rows show the tag with its
 * file count from the bookmark database. Each row view's tag holds its entry so the activity can
 * read it on click.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;

import java.util.ArrayList;

class TagListAdapter extends BaseAdapter {
    ArrayList allTags;

    final TagsActivity activity;

    ArrayList filteredTags;

    private LayoutInflater inflater;

    public TagListAdapter(TagsActivity input, Context context) {
        this.activity = input;
        this.inflater = LayoutInflater.from(context);
    }

    public String getTagName(int position) {
        if (this.filteredTags != null && this.filteredTags.size() != 0) {
            return this.filteredTags.get(position).toString();
        }
        return null;
    }

    public void setTags(ArrayList items) {
        this.allTags = items;
        this.filteredTags = new ArrayList(this.allTags);
    }

    @Override
    public int getCount() {
        // Returns 1 while loading or when nothing matches, so that the single message row is
        // drawn.
        if (this.filteredTags != null && this.filteredTags.size() != 0) {
            return this.filteredTags.size();
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return getTagName(position);
    }

    @Override
    public long getItemId(int position) {
        // The id tells the activity what the row is: 1 for a real tag, 2 while loading, 3 for no
        // tags. Only id 1 opens results.
        if (this.filteredTags == null) {
            return 2;
        }
        if (this.filteredTags.size() == 0) {
            return 3;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.filteredTags == null) {
            TextView loading = new TextView(this.activity);
            loading.setText(R.string.getting_tags);
            return loading;
        }
        if (this.filteredTags.size() == 0) {
            TextView notag = new TextView(this.activity);
            notag.setText(R.string.no_tags);
            return notag;
        }

        // Message rows carry no tag, so they are never recycled into tag rows.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.search_tag_list_item, null);
        }

        TextView tagText = (TextView) convertView.findViewById(R.id.tag_name);
        TextView fileNumber = (TextView) convertView.findViewById(R.id.file_num);
        tagText.setText((CharSequence) this.filteredTags.get(position));
        // The file count is queried on every bind, on the UI thread. toString drops any highlight
        // spans before the lookup.
        int num = BookMarkDbHelper.countFilesByBookmarkId(this.activity
                .getContentResolver(), this.filteredTags.get(position).toString());
        fileNumber.setText(num + this.activity.getString(R.string.file_num));

        convertView.setTag(this.filteredTags.get(position));

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return (this.filteredTags == null) || this.filteredTags.isEmpty();
    }
}
