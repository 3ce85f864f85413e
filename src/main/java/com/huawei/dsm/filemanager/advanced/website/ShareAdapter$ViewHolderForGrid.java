package com.huawei.dsm.filemanager.advanced.website;

import android.widget.ImageView;
import android.widget.TextView;

class ShareAdapter$ViewHolderForGrid
{
  public ImageView image;
  public TextView name;
  final ShareAdapter this$0;

  ShareAdapter$ViewHolderForGrid(ShareAdapter paramShareAdapter)
  {
    this.this$0 = paramShareAdapter;
  }
}
