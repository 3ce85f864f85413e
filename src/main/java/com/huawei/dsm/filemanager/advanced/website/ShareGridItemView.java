/*
 * Supplies toolbar cells, each an icon above a title, from two parallel arrays of resource IDs
 * given at construction.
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

class ShareGridItemView extends BaseAdapter
{
  final ShareActivity activity;
  private Context conText;
  private int[] icons;
  private int[] titles;

  public ShareGridItemView(ShareActivity paramShareActivity, Context paramContext, int[] paramTitles, int[] paramIcons)
  {
    this.activity = paramShareActivity;
    this.conText = paramContext;
    this.titles = paramTitles;
    this.icons = paramIcons;
  }

  @Override
  public int getCount()
  {
    // The titles set the count, so icons needs at least as many entries; with two titles, getView
    // reads icons[0] and icons[1].
    return this.titles.length;
  }

  @Override
  public Object getItem(int paramInt)
  {
    // Items carry no data; click handlers work from the position alone.
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Log.i("ShareActivity", "position" + paramInt + " sdf" + this.titles.length);
    // A new cell is inflated on every call, and the recycled paramView is not reused.
    View localView = LayoutInflater.from(this.conText).inflate(R.layout.website_toolbar_item, null);
    ((ImageView)localView.findViewById(R.id.ItemImage)).setImageResource(this.icons[paramInt]);
    ((TextView)localView.findViewById(R.id.ItemText)).setText(this.titles[paramInt]);
    return localView;
  }
}
