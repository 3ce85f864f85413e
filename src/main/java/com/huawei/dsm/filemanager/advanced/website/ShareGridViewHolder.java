package com.huawei.dsm.filemanager.advanced.website;

import android.widget.ImageView;
import android.widget.TextView;

class ShareGridViewHolder
{
  public ImageView image;
  public TextView name;
  final ShareAdapter this$0;

  ShareGridViewHolder(ShareAdapter paramShareAdapter)
  {
    this.this$0 = paramShareAdapter;
  }
}
