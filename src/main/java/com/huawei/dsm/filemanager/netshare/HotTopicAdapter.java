package com.huawei.dsm.filemanager.netshare;

import android.content.Context;

/**
 * List of 热门话题 (hot topics) on the net-share screens; empty like {@link ShareListAdapter}.
 */
public class HotTopicAdapter extends ShareListAdapter {

    public HotTopicAdapter(final Context context) {
        super(context);
    }
}
