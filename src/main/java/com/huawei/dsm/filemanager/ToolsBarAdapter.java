/*
 * Supplies the toolbar cells: the count is the length of the XpackageManager's toolbarLabels, and
 * each cell shows the icon and label at the same index of toolbarIcons and toolbarLabels.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds one toolbar cell per entry in the activity's toolbarLabels, with the icon of the same
 * index in toolbarIcons.
 */
class ToolsBarAdapter extends BaseAdapter {

    private final Context context;
    final XpackageManager activity;

    ToolsBarAdapter(Context context, XpackageManager ac) {
        this.context = context;
        activity = ac;
    }

    @Override
    public int getCount() {
        // toolbarIcons must be at least this long, or getView throws
        // ArrayIndexOutOfBoundsException.
        return activity.toolbarLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is provided; callers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a fresh cell and picks up the current
        // array values.
        View v = LayoutInflater.from(context).inflate(R.layout.item, null);
        ImageView image = (ImageView) v.findViewById(R.id.ItemImage);
        TextView text = (TextView) v.findViewById(R.id.ItemText);

        image.setImageResource(activity.toolbarIcons[position]);
        text.setText(activity.toolbarLabels[position]);

        return v;
    }
}
