/*
 * Supplies list rows from a map of StoreInfo entries keyed by integer position, one row per map
 * entry. getView inflates the item layout only when no recycled view is passed in, stores a
 * ViewHolder as the view's tag, and then has that holder fill the row from the entry at the given
 * position.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;

import java.util.Map;

public class FileInfoAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private Map storeInfoMap;

    public FileInfoAdapter(Context context, Map map) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.storeInfoMap = map;
    }

    @Override
    public int getCount() {
        return storeInfoMap.size();
    }

    @Override
    public Object getItem(int position) {
        // The int position is boxed to an Integer key, so the map must use keys 0 to size-1. A
        // missing key yields null, and updateView then leaves the row's views unchanged.
        return storeInfoMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adv_storeinfo_item, null);
            holder = new ViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder attached when it was first inflated, so
            // the child view lookups run once per row view, not once per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateView((StoreInfo) getItem(position), context);
        return convertView;
    }
}
