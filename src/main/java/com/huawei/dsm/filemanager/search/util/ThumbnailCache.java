package com.huawei.dsm.filemanager.search.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.huawei.dsm.filemanager.search.pinyin.SoftCache;
import com.huawei.dsm.filemanager.util.compression.MimeTypes;

/**
 * 50x50 thumbnails of the image results, keyed by full path and decoded on the cache's worker.
 * Other files have none; the result row shows its frame icon instead.
 */
public final class ThumbnailCache extends SoftCache {
    public ThumbnailCache(Context context, Handler handler) {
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
        String mime = MimeTypes.getInstance().getMimeType(path);
        if (mime == null || !mime.startsWith("image/")) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded at a tenth of the size first, to keep memory low for large photos.
        options.inSampleSize = 10;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        Bitmap thumbnail = Bitmap.createScaledBitmap(decoded, 50, 50, true);
        if (thumbnail != decoded) {
            decoded.recycle();
        }
        return thumbnail;
    }
}
