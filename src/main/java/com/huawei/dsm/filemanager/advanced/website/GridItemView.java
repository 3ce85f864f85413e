/*
 * Builds the cells of a grid, each showing an icon and a title taken from the activity's icons and
 * titles arrays at the same position. The cell count comes from titles, so icons needs at least
 * that many entries.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

class GridItemView extends BaseAdapter {
    final WebSiteActivity activity;
    private Context conText;

    public GridItemView(WebSiteActivity webSiteActivity, Context context) {
        this.activity = webSiteActivity;
        this.conText = context;
    }

    @Override
    public int getCount() {
        return this.activity.titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, so callers work from the position rather than from an item
        // object.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(this.activity.TAG, "position" + position + " sdf" + this.activity.titles.length);
        // Each call inflates a fresh view instead of reusing convertView, then fills its image and
        // text from the arrays.
        View inflate = LayoutInflater.from(this.conText).inflate(R.layout.website_toolbar_item, null);
        ((ImageView) inflate.findViewById(R.id.ItemImage)).setImageResource(this.activity.icons[position]);
        ((TextView) inflate.findViewById(R.id.ItemText)).setText(this.activity.titles[position]);
        return inflate;
    }
}
