package com.huawei.dsm.filemanager.netshare;

import android.content.Context;

/**
 * List of 分类 (categories) on the net-share screens; empty like {@link ShareListAdapter}.
 */
public class CategoryAdapter extends ShareListAdapter {

    public CategoryAdapter(final Context context) {
        super(context);
    }
}
