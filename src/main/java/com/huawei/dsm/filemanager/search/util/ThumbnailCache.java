/*
 * Picks the loader by the path's mime type: image files are decoded through
 * IconLoader.loadImageFile, and any other or unknown type gets loadIconForFile.
 */
package com.huawei.dsm.filemanager.search.util;

import android.content.Context;
import android.os.Handler;

import com.huawei.dsm.filemanager.search.pinyin.SoftCache;
import com.huawei.dsm.filemanager.upload.util.IconLoader;
import com.huawei.dsm.filemanager.util.compression.MimeTypes;

/**
 * Thumbnails of the search results, keyed by full path and loaded on the cache's worker.
 */
public final class ThumbnailCache extends SoftCache {
    private final IconLoader loader;

    public ThumbnailCache(Context context, Handler handler) {
        super(handler);
        // The application context keeps the loader from holding on to the activity that created
        // the cache.
        this.loader = new IconLoader(context.getApplicationContext(), null);
    }

    /**
     * Rebinds delivery to the given handler; the loader built in the constructor is kept.
     */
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
        String mime = MimeTypes.getInstance().getMimeType(path);
        if (mime != null && mime.startsWith("image/")) {
            return this.loader.loadImageFile(path);
        }
        return this.loader.loadIconForFile(path);
    }
}
