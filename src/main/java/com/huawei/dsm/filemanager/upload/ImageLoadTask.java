/*
 * Fills in one upload item's thumbnail as a Runnable, then asks the list to redraw. The loader is
 * chosen by the file's MIME type, with two fallbacks: an icon by file extension, then a default
 * icon.
 */
package com.huawei.dsm.filemanager.upload;

import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

class ImageLoadTask implements Runnable {

    final DoneUploadAdapter mAdapter;

    private UploadItem item;

    private IconLoader iconLoader;

    private ListRefreshCallback listRefresher;

    public ImageLoadTask(DoneUploadAdapter adapter, UploadItem item, IconLoader loader, ListRefreshCallback refresher) {
        this.mAdapter = adapter;
        this.item = item;
        this.iconLoader = loader;
        this.listRefresher = refresher;
    }

    @Override
    public void run() {
        Log.i("UploadDoneListAdapter", "start get image");
        String filePath = item.getPath();
        Bitmap bitmap = null;
        String mimeType = FileUtils.getMimeType(filePath);
        // For example "video/mp4" goes to loadVideoFrame, while "text/html" matches no branch and
        // leaves bitmap null for the extension fallback below.
        if (mimeType.startsWith("image/")) {
            bitmap = iconLoader.loadImageFile(filePath);
        } else if (mimeType.startsWith("video/")) {
            bitmap = iconLoader.loadVideoFrame(filePath);
        } else if (mimeType.startsWith("audio/")) {
            bitmap = iconLoader.loadMimeIcon(filePath);
        } else if (mimeType.startsWith("text/plain")) {
            bitmap = iconLoader.loadMimeIcon(filePath);
        } else if (mimeType.equals("application/vnd.android.package-archive")) {
            bitmap = iconLoader.loadApkIcon(filePath);
        }

        // Each fallback runs only when the step before gave no bitmap.
        if (bitmap == null) {
            Log.i("UploadDoneListAdapter", "get image from ext");
            bitmap = iconLoader.loadIconForFile(filePath);
        }

        if (bitmap == null) {
            Log.i("UploadDoneListAdapter", "get undefined image");
            bitmap = iconLoader.loadDefaultIcon();
        }

        // The thumbnail is set before refreshListView(2) is called, so the redraw sees the new
        // bitmap.
        item.setThumbnail(bitmap);
        listRefresher.refreshListView(2);
        Log.i("UploadDoneListAdapter", "finish getting image");            
    }

}
