/*
 * Bitmap helpers for camera and crop flows. They read a result bitmap from a returned Intent,
 * rotate a bitmap, save one into MediaStore, and start the system crop activity on a saved copy
 * with a timestamped PNG as the output.
 */
package com.huawei.dsm.filemanager.local.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.filemanager.util.account.ImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap 工具类
 * 
 */
public class BitmapUtil
{
    /**
     * Returns null for a null intent. Otherwise the "data" extra bitmap is preferred; if it is
     * absent, the file named by the intent's action (parsed as a URI) is decoded, or else picUri's
     * path. picUri must therefore be non-null when the intent carries neither.
     */
    public static Bitmap getBitmapFromIntent(Context context, Intent intent, Uri picUri)
    {
        Bitmap bitmap = null;
        if (intent == null)
        {
            return bitmap;
        }

        String path = null;
        if (picUri != null)
        {
            path = ImageUtil.getPathFromUri(context, picUri);
        }

        bitmap = (Bitmap) intent.getParcelableExtra("data");
        if (bitmap == null)
        {
            String savePicPath = intent.getAction();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Gives the decoder a 64 KB scratch buffer.
            options.inTempStorage = new byte[64 * 1024];
            if (!TextUtils.isEmpty(savePicPath))
            {
                bitmap = BitmapFactory.decodeFile(Uri.parse(savePicPath).getPath(), options);
            }
            else
            {
                bitmap = BitmapFactory.decodeFile(path != null ? path : picUri.getPath(), options);
            }
        }

        if (picUri != null)
        {
            // The MediaStore row for picUri is deleted, then its file on disk, after decoding.
            context.getContentResolver().delete(picUri, null, null);
            if (path != null)
            {
                File file = new File(path);
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap rotated by degree with filtering off. A 90-degree turn of a 200×100
     * bitmap gives 100×200. originBM is not recycled, so the caller still owns it.
     */
    public static Bitmap rotateBitmap(Bitmap originBM, float degree)
    {
        if (originBM == null)
        {
            Log.e("ImageHandle", "[rotateBitmap]originl bitmap is not null.");
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        int width = originBM.getWidth();
        int height = originBM.getHeight();
        Bitmap newbm = Bitmap.createBitmap(originBM, 0, 0, width, height, matrix, false);

        return newbm;
    }

    /**
     * 对图片进行裁剪
     * 
     * @throws IOException
     */
    public static Uri cropImage(Activity instance, final int requestCode, Bitmap b,
            String dstPathStr) throws IOException
    {
        // An empty destination directory returns null without saving or starting anything.
        if (TextUtils.isEmpty(dstPathStr))
        {
            return null;
        }
        Log.i("ImageHandle", "Begin crop image: " + dstPathStr);
        // The bitmap is first inserted into MediaStore, and its content URI becomes the crop
        // input. uriStr is null if the insert fails.
        String uriStr = saveBitmap(instance, b, "");
        Uri uri = null;
        Intent intent = new Intent();
        if (uriStr != null)
        {
            uri = Uri.parse(uriStr);
            intent.setData(uri);
            File dstPath = new File(dstPathStr);
            if (!dstPath.exists())
            {
                dstPath.mkdirs();
            }
            // Requires mounted storage with more than 1,048,576 bytes free. Otherwise IOException
            // is thrown before any activity starts; getAvailableSpace returns -1 when storage is
            // unmounted, which also fails this check.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && LocalFileUtil.getAvailableSpace() > 1024 * 1024)
            {
                // 拼接本地存储路径
                long now = System.currentTimeMillis();
                File saveFileName = new File(dstPath, String.valueOf(now) + ".png");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFileName));
            }
            else
            {
                throw new IOException("no sdcard");
            }
            intent.putExtra("crop", "true");
            intent.putExtra("outputFormat", "PNG");
            intent.putExtra("return-data", true);
        }
        else
        {
            // When nothing was saved, the bitmap itself goes in as the "data" extra with a 1:1
            // aspect, and uri stays null for the caller.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("data", b);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
        }

        intent.setAction("com.android.camera.action.CROP");
        try
        {
            // Failures to start the crop activity remove the saved image and return null.
            instance.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            deleteSavedImage(instance, uri);
            uri = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            deleteSavedImage(instance, uri);
            uri = null;
        }
        return uri;
    }

    private static void deleteSavedImage(Context context, Uri uri)
    {
        if (uri != null)
        {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Inserts the bitmap with message as its title and an empty description, and returns the
     * content URI string, or null when the insert fails.
     */
    public static String saveBitmap(Context context, Bitmap m_bitmap, String message)
    {
        String uriStr = null;
        ContentResolver cr = context.getContentResolver();
        uriStr = MediaStore.Images.Media.insertImage(cr, m_bitmap, message, "");

        return uriStr;
    }
}
