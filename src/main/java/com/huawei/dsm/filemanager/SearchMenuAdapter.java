/*
 * Draws each LocalSearch menu row from three resource ids at its position: an icon, a title and a
 * trailing image.
 */
package com.huawei.dsm.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Menu adapter for LocalSearch. It reads titleIds, iconIds and nextIconIds at the same index, so
 * all three arrays must be at least as long as titleIds.
 */
class SearchMenuAdapter extends BaseAdapter {
    final LocalSearch activity;

    SearchMenuAdapter(LocalSearch localSearch) {
        super();
        this.activity = localSearch;
    }

    @Override
    public int getCount() {
        // The row count follows titleIds only.
        return this.activity.titleIds.length;
    }

    @Override
    public Object getItem(int i) {
        // No item objects exist; callers work with positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view,
            ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not used.
        View inflate = LayoutInflater.from(this.activity)
                .inflate(R.layout.local_search, null);
        ImageView imageView = (ImageView) inflate
                .findViewById(R.id.img_icon);
        TextView textView = (TextView) inflate
                .findViewById(R.id.title);
        ImageView imageView2 = (ImageView) inflate
                .findViewById(R.id.img);
        imageView.setImageResource(this.activity.iconIds[i]);
        textView.setText(this.activity.titleIds[i]);
        imageView2.setImageResource(this.activity.nextIconIds[i]);
        return inflate;
    }
}
