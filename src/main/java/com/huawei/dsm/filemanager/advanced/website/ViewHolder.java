/*
 * Caches a row's text view and delete button so that FriendsListAdapter.getView can skip repeated
 * view lookups.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolder {

    public TextView itemInfo;

    public ImageButton itemDel;

    final ShareFiles2FriendsActivity activity;

    ViewHolder(ShareFiles2FriendsActivity activity) {

        this.activity = activity;
    }

}
