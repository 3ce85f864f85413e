/*
 * Holds a friend row's name and signature views, stored as the view's tag.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.widget.TextView;

public class ViewHolder {
  TextView name;
  TextView signature;
  final FriendListAdapter adapter;
  
  public ViewHolder(FriendListAdapter adapter){
      this.adapter = adapter;
  }
}
