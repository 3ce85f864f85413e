/*
 * Holds the image and name views of one grid cell, tied to the ShareAdapter that made it.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.widget.ImageView;
import android.widget.TextView;

class ShareGridViewHolder
{
  public ImageView image;
  public TextView name;
  final ShareAdapter adapter;

  ShareGridViewHolder(ShareAdapter paramShareAdapter)
  {
    this.adapter = paramShareAdapter;
  }
}
