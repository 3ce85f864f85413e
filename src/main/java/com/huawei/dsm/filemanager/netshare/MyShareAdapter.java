package com.huawei.dsm.filemanager.netshare;

import android.content.Context;

/**
 * List of 我的分享 (my shares) on the net-share screens; empty like {@link ShareListAdapter}.
 */
public class MyShareAdapter extends ShareListAdapter {

    public MyShareAdapter(final Context context) {
        super(context);
    }
}
