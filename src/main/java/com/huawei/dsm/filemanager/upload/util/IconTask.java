/*
 * Runnable queued by IconLoader.loadIconAsync that, on a pool thread, picks an icon source from
 * the file's MIME type and passes the bitmap, file path and target view to the loader's listener.
 * A null result falls back first to the extension and MIME asset lookup, then to the default icon,
 * and nothing is delivered only if every step yields null.
 */
package com.huawei.dsm.filemanager.upload.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.FileUtils;

/**
 * 真正的icon加载任务
 */
class IconTask implements Runnable {

    final IconLoader loader;
    private ImageView view;
    private String filePath;

    public IconTask(final IconLoader loader, ImageView view, String filePath) {
        this.loader = loader;
        this.view = view;
        this.filePath = filePath;
    }

    public void run() {
        Log.i(loader.logTag, "start get image");
        Bitmap bm = null;
        String mime = FileUtils.getMimeType(this.filePath);
        // Order of checks: image/ decodes the file, video/ takes a frame, audio/ and text/plain
        // use the MIME-class asset, and the APK type uses the app icon; other types go straight to
        // loadIconForFile.
        if (mime.startsWith("image/")) {
            bm = loader.loadImageFile(this.filePath);
        } else if (mime.startsWith("video/")) { 
            bm = loader.loadVideoFrame(this.filePath);
        } else if (mime.startsWith("audio/")) { 
            bm = loader.loadMimeIcon(this.filePath);
        } else if (mime.startsWith("text/plain")) {
            bm = loader.loadMimeIcon(this.filePath);
        } else if (mime.equals("application/vnd.android.package-archive")) { // APK
            bm = loader.loadApkIcon(this.filePath);
        }

        if (bm == null) { //bitmap is null
            bm = loader.loadIconForFile(this.filePath);
        }

        if (bm == null) { //bitmap is null
            bm = loader.loadDefaultIcon();
        }

        if (bm != null) {
            // The callback runs on this pool thread, not the UI thread, so a listener that updates
            // views must post to the UI thread itself.
            if (loader.listener != null) {
                loader.listener.refreshListView(this.filePath, bm, this.view);
            }
        }
        Log.i(loader.logTag, "finish getting image");
    }
}
