/*
 * Feeds the tag list with one row per entry of the activity's tag list. Each row shows the name
 * and a checkbox that is checked when the name is in the selected list. Both lists are held by
 * reference, so notifyDataSetChanged alone is enough to show later changes made to them.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

import java.util.ArrayList;

class TagAdapter extends BaseAdapter
{

    final BookmarkActivity activity;
    private LayoutInflater inflater;
    private ArrayList selectedTags;
    private ArrayList tags;

    public TagAdapter(BookmarkActivity bookmarkactivity, LayoutInflater layoutinflater, ArrayList tagList, ArrayList selectedList)
    {
        activity = bookmarkactivity;
        inflater = layoutinflater;
        tags = tagList;
        selectedTags = selectedList;
    }

    private void bindView(View view, String s)
    {
        TextView textview = (TextView)view.findViewById(R.id.tag_name);
        textview.setText(s);
        ((CheckBox)view.findViewById(R.id.is_checked)).setChecked(selectedTags.contains(s));
    }

    public int getCount()
    {
        if (tags == null)
            return 0;
        else
            return tags.size();
    }

    /**
     * Returns null only when the list is empty or missing; any other out-of-range index throws
     * from ArrayList.get.
     */
    public String getTagAt(int i)
    {
        if (getCount() == 0)
            return null;
        else
            return (String)tags.get(i);
    }

    public Object getItem(int i)
    {
        return getTagAt(i);
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    /**
     * A new row is inflated on every call and the recycled view is ignored, so each row's checkbox
     * is bound fresh from selectedTags.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView = inflater.inflate(R.layout.tag_list_item, null);
        String s = getTagAt(i);
        bindView(itemView, s);
        return itemView;
    }
}
