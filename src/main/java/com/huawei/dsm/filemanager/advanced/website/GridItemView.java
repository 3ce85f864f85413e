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
    final /* synthetic */ WebSiteActivity this$0;
    private Context conText;

    public GridItemView(WebSiteActivity webSiteActivity, Context context) {
        this.this$0 = webSiteActivity;
        this.conText = context;
    }

    @Override
    public int getCount() {
        return this.this$0.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(this.this$0.TAG, "position" + position + " sdf" + this.this$0.titles.length);
        View inflate = LayoutInflater.from(this.conText).inflate(R.layout.website_toolbar_item, null);
        ((ImageView) inflate.findViewById(R.id.ItemImage)).setImageResource(this.this$0.icons[position]);
        ((TextView) inflate.findViewById(R.id.ItemText)).setText(this.this$0.titles[position]);
        return inflate;
    }
}
