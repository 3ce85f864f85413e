package com.huawei.dsm.filemanager.netshare;

import android.content.Context;

/**
 * List of 热门人物 (hot people) on the net-share screens; empty like {@link ShareListAdapter}.
 */
public class HotPeopleAdapter extends ShareListAdapter {

    public HotPeopleAdapter(final Context context) {
        super(context);
    }
}
