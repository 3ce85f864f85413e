/*
 * Feeds SearchActivity's toolbar grid: it makes one cell per entry of menuLabels, each inflated
 * from the item layout and filled from the parallel menuIcons and menuLabels arrays at the same
 * index.
 */
package com.huawei.dsm.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class MenuGridAdapter extends BaseAdapter
{
    private final SearchActivity activity;

    MenuGridAdapter(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public int getCount() {
        return activity.menuLabels.length;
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
        // A fresh view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(activity).inflate(R.layout.item, null);
        ImageView imageView = view.findViewById(R.id.ItemImage);
        TextView textView = view.findViewById(R.id.ItemText);

        // Cell 5 is overridden with the list icon and text while viewMode is 1. Every other case
        // reads menuIcons[position], so menuIcons must be at least as long as menuLabels.
        if (position == 5 && activity.viewMode == 1) {
            imageView.setImageResource(R.drawable.toolsbar_list);
            textView.setText(R.string.menu_toolsbar_list);
        } else {
            imageView.setImageResource(activity.menuIcons[position]);
            textView.setText(activity.menuLabels[position]);
        }
        return view;
    }
}
