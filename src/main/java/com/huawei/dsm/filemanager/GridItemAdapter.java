/*
 * Supplies the toolbar grid cells, one per entry of the activity's toolbarLabels, each showing the
 * icon and label at the same index from the activity's parallel arrays.
 */
package com.huawei.dsm.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemAdapter extends BaseAdapter {

    final FileManagerActivity activity;

    public GridItemAdapter(FileManagerActivity ac) {
        super();
        activity = ac;
    }

    @Override
    public int getCount() {
        // toolbarIcons must hold at least this many entries, since getView indexes it by the same
        // position.
        return activity.toolbarLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call; convertView is never reused.
        View v = LayoutInflater.from(activity).inflate(R.layout.item, null);
        ImageView image = (ImageView) v.findViewById(R.id.ItemImage);
        TextView text = (TextView) v.findViewById(R.id.ItemText);

        image.setImageResource(activity.toolbarIcons[position]);
        text.setText(activity.toolbarLabels[position]);

        return v;
    }

}
