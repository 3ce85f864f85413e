/*
 * Serves list thumbnails from a cache folder on external storage, falling back to background
 * downloads. loadBitmap returns a cached bitmap when the cached file decodes. Otherwise it queues
 * an ImageDownloadTask on a six-thread pool and returns null, and the bitmap arrives later through
 * the list callback.
 */
package com.huawei.dsm.filemanager.download.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;


import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailImageLoader
{
  ListRefreshCallback callback;
  /**
   * Evaluated once per loader instance, at construction.
   */
  public final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AicoFileManager/temp";
  private ExecutorService executor;
  private String imageUrl;
  /**
   * Holds the view from the most recent loadBitmap call; download tasks also write and read this
   * field.
   */
  ImageView imageView;
  private String logTag = "ImageGetter";

  public ThumbnailImageLoader(ListRefreshCallback paramListRefreshCallback)
  {
    this.callback = paramListRefreshCallback;
    // At most six downloads run at once; extra tasks wait in the executor's queue.
    this.executor = Executors.newFixedThreadPool(6);
  }

  private void downloadImage(String paramString1, String paramString2)
  {
    try
    {
      this.executor.execute(new ImageDownloadTask(this, this.imageView, paramString1, new URL(paramString2)));
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
      Log.e("ImageGetter", "url create failed");
    }
  }

  private boolean isCached(String paramString)
  {
    return new File(this.cacheDir, paramString).exists();
  }

  final File getCacheFile(String paramString)
  {
    File localFile1 = new File(this.cacheDir);
    if (!localFile1.exists())
    {
      // An empty file is created before any bytes arrive, which makes isCached true at once.
      localFile1.mkdirs();
      Log.d("ImageGetter", "create dir");
    }
    File localFile2 = new File(this.cacheDir, paramString);
    if (!localFile2.exists())
    {
      try
      {
        localFile2.createNewFile();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        Log.e("ImageGetter", "create file failed");
      }
      Log.d("ImageGetter", "create file");
    }
    return localFile2;
  }

  public Bitmap loadBitmap(ImageView paramImageView, String paramString1, String paramString2)
  {
    this.imageView = paramImageView;
    // Carriage returns and line feeds are stripped, so a URL ending in \r\n loses both before the
    // URL object is built.
    String str = paramString2.replace("\r", "");
    this.imageUrl = str;
    this.imageUrl = str.replace("\n", "");
    if (isCached(paramString1))
    {
      Log.i("ImageGetter", "exist");
      Bitmap localBitmap = BitmapFactory.decodeFile(this.cacheDir + "/" + paramString1);
      // An empty or partly written cache file decodes to null, so it is downloaded again and the
      // caller gets null for now.
      if (localBitmap == null)
      {
        Log.i(this.logTag, "url:" + this.imageUrl);
        downloadImage(paramString1, this.imageUrl);
        return null;
      }
      Log.i(this.logTag, "load from thumbnail folder");
      return localBitmap;
    }
    Log.i("ImageGetter", "not exist");
    downloadImage(paramString1, this.imageUrl);
    return null;
  }
}
