package com.huawei.dsm.filemanager.search.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.huawei.dsm.filemanager.search.pinyin.SoftCache;

/**
 * Digest text of the search results: the full path with the file name coloured, keyed by full
 * path and built on the cache's worker.
 */
public final class SpannedCache extends SoftCache {
    public SpannedCache(Context context, Handler handler) {
        super(handler);
    }

    public void attach(Context context, Handler handler) {
        setHandler(handler);
    }

    public void release() {
        stop();
        clear();
    }

    @Override
    protected Object load(Object key) {
        String path = (String) key;
        SpannableString spanned = new SpannableString(path);
        spanned.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), path.lastIndexOf('/') + 1, path.length(), 17);
        return spanned;
    }
}
