/*
 * Holds a header row's title view, stored as the view's tag for reuse.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.widget.TextView;

public class SperatorViewHolder {
	
	final FriendListAdapter adapter;
	TextView tv;
	
	  public SperatorViewHolder(FriendListAdapter adapter){
          this.adapter = adapter;
      }
}
