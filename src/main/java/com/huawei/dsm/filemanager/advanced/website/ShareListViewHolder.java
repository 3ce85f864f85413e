/*
 * Holds the checkbox, image, name, size and time views of one list row, tied to the ShareAdapter
 * that made it.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ShareListViewHolder
{
  public CheckBox checkBox;
  public ImageView image;
  public TextView name;
  public TextView size;
  public TextView time;
  final ShareAdapter adapter;

  ShareListViewHolder(ShareAdapter paramShareAdapter)
  {
    this.adapter = paramShareAdapter;
  }
}
