package com.huawei.dsm.filemanager.local.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.IconifiedText;
import com.huawei.dsm.filemanager.compat.BitmapDrawableCompat;

/**
 * Decodes one request's thumbnail on the loader thread and hands it to the UI thread. Work only
 * proceeds while the ImageView's tag still equals the item's label, so a list row reused for
 * another item is not given this one's image. The result is stored both on the item and in dr.
 */
class ThumbnailTask
{
    IconifiedText item;
    
    ImageView imageView;
    
    /**
     * Set by decodeThumbnail, cleared by setRequest, and read on the UI thread by
     * ThumbnailUpdater.
     */
    Drawable dr;
    
    final LayoutUtil loader;

    ThumbnailTask(LayoutUtil parent, ThumbnailRequest request)
    {
        loader = parent;
        if (request != null)
        {
            item = request.item;
            imageView = request.imageView;
        }
    }
    
    public void decodeThumbnail()
    {
        // When the tag no longer matches, nothing is decoded and dr stays null, so showThumbnail
        // does nothing.
        if (imageView.getTag().equals(item.getLabel()))
        {
            Bitmap bmp = null;
            String filename = item.getText();
            BitmapDrawable d = null;
            String mimeType = loader.mimeTypeResolver.getMimeType(filename);
            Log.d("OIFM_ThumbnailLoader",item.getFile().getPath());
            String fullpath = item.getFile().getPath();
            if (mimeType.startsWith("video/")
                    || mimeType.equals("application/vnd.android.package-archive"))
            {
                // use the video/apk thumbnail generator
                bmp = loader.createThumbnail(fullpath);
                if (bmp != null)
                {
                    d = BitmapDrawableCompat.createBitmapDrawable(loader.activity.getResources(), bmp);
                }
            }
            else
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only pass reads the image size without allocating pixels.
                opts.inJustDecodeBounds = true;
                opts.outWidth = 0;
                opts.outHeight = 0;
                opts.inSampleSize = 1;
                BitmapFactory.decodeFile(fullpath, opts);

                if (opts.outWidth > 0 && opts.outHeight > 0)
                {
                    // Ceiling division by the thumbnail size. A 1000×600 image with a 64×48
                    // thumbnail gives xSamp 16 and ySamp 13, so ss is 16.
                    int xSamp = (opts.outWidth + LayoutUtil.thumbnailWidth - 1) / LayoutUtil.thumbnailWidth;
                    int ySamp = (opts.outHeight + LayoutUtil.thumbnailHeight - 1) / LayoutUtil.thumbnailHeight;
                    int ss = Math.max(xSamp, ySamp);
                    ss = Math.max(ss, 1);
                    // if ss is not power of 2, then find the next power of 2
                    if (ss > 1 && (ss - 1 & ss) != 0)
                    {
                        while ((ss - 1 & ss) != 0)
                        {
                            ss = ss & ss - 1;
                        }
                        ss <<= 1;
                    }
                    opts.inSampleSize = ss;
                    opts.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeFile(
                            fullpath, opts);
                    if (bmp != null)
                    {
                        d = BitmapDrawableCompat.createBitmapDrawable(loader.activity.getResources(), bmp);
                        d.setGravity(Gravity.CENTER);
                        // The drawable is centred and bounded to the shared thumbnail size.
                        d.setBounds(0, 0, LayoutUtil.thumbnailWidth, LayoutUtil.thumbnailHeight);
                    }
                }
            }

            dr = d;
            if (dr == null)
            {
                // A failed decode, or an image reporting zero size, falls back to the item's
                // default icon.
                dr = item.getDefaultIcon();
            }
            item.setIcon(dr);
        }
    }

    /**
     * A null request leaves the previous item, view and drawable unchanged.
     */
    public void setRequest(ThumbnailRequest request)
    {
        if (request != null)
        {
            item = request.item;
            imageView = request.imageView;
            dr = null;
        }
    }
    
    public void showThumbnail()
    {
        // The tag is checked again because the row may have been rebound while decoding.
        if (dr != null && imageView.getTag().equals(item.getLabel()))
        {
            loader.activity.runOnUiThread(new ThumbnailUpdater(this));
        }
    }
}
