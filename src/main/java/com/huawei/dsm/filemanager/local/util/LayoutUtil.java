/*
 * Background thumbnail loader for a file list. The constructor starts a ThumbnailLoaderThread that
 * polls requestQueue, and loadThumbnail adds ThumbnailRequests to it. ThumbnailTask decodes each
 * one, using createThumbnail for video and APK files or a sampled decode sized by
 * thumbnailWidth/Height, and the handler is signalled when the queue empties. stop clears running
 * so the thread's loop ends.
 */
package com.huawei.dsm.filemanager.local.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.IconifiedText;
import com.huawei.dsm.filemanager.util.MimeTypeMap;

import java.util.concurrent.ArrayBlockingQueue;

public class LayoutUtil
{
	
    MimeTypeMap mimeTypeResolver;
    Handler handler;
    Activity activity;
    /**
     * Polled by the loader thread's loop; stop sets it false.
     */
    volatile boolean running;
    
    /**
     * Holds at most 10 requests. When it is full, offer returns false and the new request is
     * dropped.
     */
    ArrayBlockingQueue requestQueue;
    
    /**
     * Static, so every instance and ThumbnailTask share one size. setThumbnailSize changes both
     * values.
     */
    static int thumbnailWidth = 32, thumbnailHeight = 32;

    /**
     * Field initializers run before the constructor body, so the thread already exists. It is only
     * started after requestQueue and the other fields are assigned.
     */
    private final Thread loaderThread = new ThumbnailLoaderThread(this);
    
    public LayoutUtil(Activity activity, MimeTypeMap mimeTypeResolver, Handler handler)
    {
        this.requestQueue = new ArrayBlockingQueue(10);
        this.handler = handler;
        this.activity = activity;
        this.mimeTypeResolver = mimeTypeResolver;
        running = true;
        loaderThread.start();
    }
    
	/**
	 * Scales so the longer side becomes 96 while keeping the aspect ratio: 200×100 becomes 96×48,
	 * using integer division.
	 */
	private static Bitmap scaleToThumbnail(Bitmap src)
	{
		int m = 0;
		if(src.getWidth() > src.getHeight())
		{
			m = src .getWidth();
		}else{
			m = src.getHeight();
		}
			
		return Bitmap.createScaledBitmap(src, (96 * src.getWidth()) / m, (96 * src
                .getHeight())
                / m, true);
	}
	
    /**
     * Only video and APK files get a thumbnail here; every other type returns null. The MIME type
     * returned must be non-null.
     */
    Bitmap createThumbnail(String path)
	{
        Bitmap bm = null;
        String mimeType = FileUtils.getMimeType(path);
        if (mimeType.startsWith("video/"))
        {
            bm = createVideoThumbnail(path);
        }
        else if (mimeType.equals("application/vnd.android.package-archive"))
        {
            bm = createApkThumbnail(path);
        }
        return bm;
    }
    
    public static void setThumbnailSize(int height)
    {
        thumbnailHeight = height;
        // Integer arithmetic: a height of 48 gives width 64, and 31 gives 41.
        thumbnailWidth = height * 4 / 3;
    }
    
    private Bitmap createApkThumbnail(String path)
    {
        PackageManager pkgMana = activity.getPackageManager();
        
        PackageInfo pkgInfo = pkgMana.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        
        if (pkgInfo != null)
            
        {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Points the application info at the archive file before asking PackageManager for its
            // icon.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            Drawable d = pkgMana.getApplicationIcon(appInfo);// 得到图标信息
            try
            {
				// An icon that is not a BitmapDrawable fails the cast; the exception is caught and
				// null is returned.
				return scaleToThumbnail(((BitmapDrawable) d).getBitmap());
			} catch (Exception e) {
				Log.e("meet a crash",e.toString());
			}
            
            return null;
        }
        return null;
        
    }
    
    private Bitmap createVideoThumbnail(String path)
    {
        Bitmap ret = null;
        try
        {
            
            // A null result from createVideoThumbnail makes scaling throw, which is caught and
            // leaves ret null. The Error catches cover platforms without ThumbnailUtils.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                    path, MediaStore.Images.Thumbnails.MICRO_KIND);
            ret = scaleToThumbnail(bitmap);
            if (ret != bitmap)
            {
                bitmap.recycle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodError e)
        {
            e.printStackTrace();
        }
        catch (NoClassDefFoundError e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    public void stop()
    {
        running = false;
    }

    public void loadThumbnail(ImageView imageview, IconifiedText icon)
    {
        ThumbnailRequest req = new ThumbnailRequest(this, imageview, icon);
        // Does not block; see requestQueue for what happens when it is full.
        requestQueue.offer(req);
    }
	
	
}
