/*
 * Downloads one thumbnail over HTTP into the loader's cache file and, when it decodes, hands the
 * bitmap to the loader's list callback. The connection is opened in the constructor and the
 * transfer happens in run on one of the loader's pool threads. getCacheFile supplies the target
 * file, and the cache directory plus file name locate it again for decoding.
 */
package com.huawei.dsm.filemanager.download.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask
  implements Runnable
{
  final ThumbnailImageLoader owner;
  private HttpURLConnection connection;
  private String fileName;

  public ImageDownloadTask(ThumbnailImageLoader paramThumbnailImageLoader, ImageView paramImageView, String paramString, URL paramURL)
  {
    this.owner = paramThumbnailImageLoader;
    // The view is stored on the shared loader, not on the task, and is read back from the loader
    // when the bitmap is delivered.
    this.owner.imageView = paramImageView;
    this.fileName = paramString;
    try
    {
      this.connection = ((HttpURLConnection)paramURL.openConnection());
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      Log.e("ImageGetter", "connection open failed");
    }
  }

  @Override
  public void run()
  {
    Log.i("ImageGetter", "start to get Image");
    try
    {
      // Reading the response code sends the request; if that throws, the task ends before the
      // cache file is opened.
      Log.i("ImageGetter", "response code:" + this.connection.getResponseCode() + " response messeage:" + this.connection.getResponseMessage());
    }
    catch (IOException localIOException3)
    {
      localIOException3.printStackTrace();
      return;
    }
    File localFile = this.owner.getCacheFile(this.fileName);
    RandomAccessFile localRandomAccessFile;
    InputStream localInputStream;
    try
    {
      localRandomAccessFile = new RandomAccessFile(localFile, "rw");
      localInputStream = null;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Log.e("ImageGetter", "randomAccessFile open failed");
      localFileNotFoundException.printStackTrace();
      return;
    }
    try
    {
      localInputStream = this.connection.getInputStream();
    }
    catch (IOException localIOException1)
    {
      Log.e("ImageGetter", "inputstream open failed");
      localIOException1.printStackTrace();
    }
    Log.i("ImageGetter", "content length:" + this.connection.getContentLength());
    byte[] arrayOfByte = new byte[1024];
    // If getInputStream failed, nothing is written and the callback is not called.
    if (localInputStream != null)
    {
      try
      {
        while (true)
        {
          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          int i = localInputStream.read(arrayOfByte);
          if (i == -1)
            break;
          localRandomAccessFile.write(arrayOfByte, 0, i);
        }
      }
      catch (IOException localIOException2)
      {
        Log.e("ImageGetter", "read error");
        localIOException2.printStackTrace();
        return;
      }
      Log.i("ImageGetter", "finish getting Image");
      if (this.owner.callback != null)
      {
        // Decoding reads the file just written; a non-image body yields null, and then the list is
        // not refreshed.
        Bitmap localBitmap = BitmapFactory.decodeFile(this.owner.cacheDir + "/" + this.fileName);
        if (localBitmap != null)
        {
          // This call runs on the pool thread that executes run, not on the thread that called
          // loadBitmap.
          this.owner.callback.refreshListView(this.fileName, localBitmap, this.owner.imageView);
          Log.i("ImageGetter", "refresh view");
        }
      }
      try
      {
        localInputStream.close();
        localRandomAccessFile.close();
        this.connection.disconnect();
      }
      catch (IOException localIOException4)
      {
        localIOException4.printStackTrace();
      }
    }
  }
}
