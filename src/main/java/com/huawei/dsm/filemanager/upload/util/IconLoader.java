/*
 * Makes 50x50 icon bitmaps for local files from the file's own pixels, a video frame, an APK's app
 * icon, or PNG assets under icons/ chosen by extension or MIME type, with icons/undefined.png as
 * the last fallback. IconTask decides which of these methods to try and reports through listener.
 * Both loadIconAsync and runTask queue their work on one fixed pool of three threads.
 * loadImageFile, loadVideoFrame and loadApkIcon return null when they cannot produce an image,
 * while loadIconForFile falls back to the default icon.
 */
package com.huawei.dsm.filemanager.upload.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 文件图标加载器
 */
public class IconLoader {

    private Context context;

    /**
     * Fixed pool of three threads per loader; further tasks wait in its queue until a thread is
     * free.
     */
    private ExecutorService executor;  
    /**
     * Package-private so IconTask can deliver results through it; IconTask skips delivery when it
     * is null.
     */
    ListRefreshCallback listener;
    /**
     * Tag shared with IconTask's log lines.
     */
    String logTag = "IconUtils";

    public IconLoader(Context ctx, ListRefreshCallback listener) {
        this.context = ctx;
        this.executor = Executors.newFixedThreadPool(3);
        this.listener = listener;
    }

    /**
     * Stretches to exactly 50x50 with filtering, ignoring aspect ratio, so a 200x100 image becomes
     * 50x50 and looks squeezed.
     */
    private Bitmap scaleToThumbnail(Bitmap image) {
        return Bitmap.createScaledBitmap(image, 50, 50, true);
    }

    /**
     * Decodes and scales the bundled icons/undefined.png asset; returns null if the asset cannot
     * be opened.
     */
    public Bitmap loadDefaultIcon() {
        Bitmap b = null;
        if (b == null) {
            try {
                InputStream is = context.getAssets().open("icons/undefined.png");
                b = BitmapFactory.decodeStream(is);
                b = scaleToThumbnail(b);
                is.close();
            } catch (IOException e) {
                b = null;
            }
        }
        return b;
    }

    public Bitmap loadImageFile(String filePath) {
        Bitmap b = null;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // Subsampling while decoding keeps memory low for large photos, since only a 50x50
            // thumbnail is kept afterwards.
            ops.inSampleSize = 10;
            b = BitmapFactory.decodeFile(filePath, ops);
            // decodeFile gives null for a missing or undecodable file, and this method passes that
            // null back.
            if (b != null) {
                Bitmap old = b;

                b = scaleToThumbnail(old);
                // The decoded source is recycled here unless scaling returned that same
                // bitmap.
                if (b != old) {
                    old.recycle();
                }
                old = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    /**
     * Queues an IconTask; the bitmap reaches the listener together with the view, and this method
     * never sets the view itself.
     */
    public void loadIconAsync(ImageView imageView, String filePath) {
        executor.execute(new IconTask(this, imageView, filePath));
    }

    /**
     * Runs a caller-supplied task on the same three-thread pool, so it competes with icon tasks
     * for threads.
     */
    public void runTask(Runnable task) {
        executor.execute(task);
    }

    public Bitmap loadMimeIcon(String filePath) {
        Bitmap bitmap = null;
        String mime = FileUtils.getMimeType(filePath);
        // Only the part before the slash is used, e.g. audio/mpeg looks up icons/mime/audio.png.
        mime = mime.split("/")[0];
        InputStream is = null;
        try {
            is = context.getAssets().open("icons/mime/" + mime + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap = scaleToThumbnail(bitmap);
        return bitmap;
    }

    /**
     * Returns null when the frame cannot be read; release sits in finally so the retriever is
     * freed on every path, and errors from release are only logged.
     */
    public Bitmap loadVideoFrame(String filePath) {
        Bitmap bm = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // The first frame, scaled; NoSuchMethodError is caught for platform levels without
            // these methods.
            retriever.setDataSource(filePath);
            Bitmap old = retriever.getFrameAtTime();

            bm = scaleToThumbnail(old);
            if (bm != old) {
                old.recycle();
            }
            old = null;
        } catch (final Exception ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (final IOException see) {
                see.printStackTrace();
            } catch (final RuntimeException see) {
                see.printStackTrace();
            }
        }
        return bm;
    }

    public Bitmap loadApkIcon(String filePath) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; null info means the file could not be read as
        // a package, and the method then returns null.
        android.content.pm.PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            android.content.pm.ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source dirs at the archive lets getApplicationIcon load resources from
            // the uninstalled file.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            Drawable dr = pm.getApplicationIcon(appInfo);
            Bitmap icon = null;
            // An icon that is not a BitmapDrawable makes the cast throw; the catch leaves icon
            // null.
            try {
                icon = scaleToThumbnail(((BitmapDrawable) (dr)).getBitmap());
            } catch (Exception e) {
                Log.i("catch crash", "catch crash");
            }
            return icon;
        }
        return null;
    }

    /**
     * Tries three asset names in turn, moving on after each IOException, e.g. for MIME image/jpeg:
     * icons/ext/<extension>.png, then icons/mime/image_jpeg.png, then icons/mime/image.png, and
     * finally loadDefaultIcon.
     */
    public Bitmap loadIconForFile(String filePath) {

        String ext = FileUtils.getFileExtension(filePath);
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getAssets().open("icons/ext/" + ext + ".png");
            bitmap = BitmapFactory.decodeStream(is);
            bitmap = scaleToThumbnail(bitmap);
            is.close();
        } catch (IOException e1) { // full mime-type icon

            try {
                String mime = FileUtils.getMimeType(filePath);
                mime = mime.replace('/', '_');
                is = context.getAssets().open("icons/mime/" + mime + ".png");
                bitmap = BitmapFactory.decodeStream(is);
                bitmap = scaleToThumbnail(bitmap);
                is.close();
            } catch (IOException e2) { // mime-class icon
                try {
                    String mime = FileUtils.getMimeType(filePath);
                    mime = mime.split("/")[0];
                    is = context.getAssets().open("icons/mime/" + mime + ".png");
                    bitmap = BitmapFactory.decodeStream(is);
                    bitmap = scaleToThumbnail(bitmap);
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                    bitmap = loadDefaultIcon();
                }
            }
        }
        return bitmap;
    }
}
