package com.huawei.dsm.filemanager.netshare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List of 分享动态 (share trends) on the net-share screens. These screens have no data source, so the list is
 * empty.
 */
public class ShareListAdapter extends BaseAdapter {

    private final Context context;

    public ShareListAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return convertView != null ? convertView : new View(this.context);
    }
}
