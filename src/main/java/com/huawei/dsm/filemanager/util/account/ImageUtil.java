/*
 * Static helpers for picture handling: resolving a Uri to a filesystem path, decoding image files
 * or byte arrays into downscaled bitmaps, launching the gallery picker and the camera, checking
 * external storage and writing a bitmap out as PNG. The decoding methods follow one two-pass
 * pattern. A bounds-only decode fills outWidth and outHeight, an integer inSampleSize is derived
 * from them, and a second decode with that sample size produces the bitmap, sometimes followed by
 * an exact createScaledBitmap. filterPath hands non-file schemes to getPathFromUri, and
 * startCapture runs hasSdcard before it fires the capture intent. No state is kept between calls.
 */
package com.huawei.dsm.filemanager.util.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.local.util.LocalFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description of the class content: 图片相关的工具方法
 */
public class ImageUtil {
    // /for TAG
    private static final String TAG = "ImageUtil";

    // /转换后的宽度
    private static final int IMAGE_WIDTH = 480;

    // /转换后的高度
    private static final int IMAGE_HEIGHT = 800;

    /**
     * Minimum free space, 10 * 1024 * 1024 = 10485760, that hasSdcard compares against
     * LocalFileUtil.getAvailableSpace() before reporting storage as usable.
     */
    public static final int FILE_SIZE = 10 * 1024 * 1024;

    /**
     * 从URI中过滤出真实的路径
     *
     * @param context 当前Activity的对象
     * @param uri 图片的Uri
     * @return 过滤后的，能被文件管理器使用的路径
     */
    public static String filterPath(Context context, Uri uri) {
        Log.i(TAG, "uri: " + uri + "file: " + (uri == null ? null : uri.getPath()));
        String realPath = null;
        if (uri != null) {
            Log.i(TAG, "URI: " + uri
                    + "Environment.getExternalStorageDirectory()" + Environment.getExternalStorageDirectory());
            String scheme = uri.getScheme();
            // A file Uri already carries the path, so it is used directly; any other scheme, such
            // as content, is looked up through the content resolver's _data column.
            if (scheme.equals("file")) {
                realPath = uri.getPath();
            } else {
                realPath = getPathFromUri(context, uri);
            }
        }
        // Null when uri is null or when the resolver lookup finds no path.
        return realPath;
    }

    // 经过缩小存内存的方式生产固定宽度的图片
    public static Bitmap getBitmapByWidth(byte[] imageData, int width, String imagePath) {
        Bitmap bitmap = null;
        // Either bytes or a path is needed; when both are given, the path wins, because each
        // decode branch tests imagePath first.
        if (imageData != null || imagePath != null) {
            try {
                Bitmap defaultbitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 为true时不会返回bitmap，但是还是可以取到outWidth，
                // outHeight和mime等值，可以用来预先得到文件大小和做二次比例压缩
                options.inJustDecodeBounds = true;
                // 预先得到文件大小
                if (imagePath == null) {
                    defaultbitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                } else {
                    defaultbitmap = BitmapFactory.decodeFile(imagePath, options);
                }
                // 预先得到文件大小
                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                // 根据宽度比例
                double r = 1;
                // r is the ratio of source width to target width; e.g. a 1920x1080 source with
                // width 480 gives r = 4.0 and desHeight = 1080 / 4 = 270.
                r = originalWidth / (double) width;
                // 根据宽度比例计算压缩后的高度
                int desHeight = (int) (originalHeight / r);
                // A fresh Options object keeps the bounds-only flag and the measured sizes from
                // the first pass from carrying over into the real decode.
                options = new BitmapFactory.Options();
                if (1 < r) {
                    // The sample size is the truncated ratio; for width 768, a 1920-wide source
                    // gives r = 2.5 and sample size 2, so it decodes about 960 wide and is
                    // rescaled to exactly 768 below.
                    options.inSampleSize = (int) r;
                }
                options.inJustDecodeBounds = false;
                // These out fields do not size the result; the decoder writes the decoded
                // dimensions back into them, so the exact width comes from the rescale step that
                // follows.
                options.outHeight = desHeight;
                options.outWidth = width;
                // 读取文件，真正得到图像
                if (imagePath == null) {
                    defaultbitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                } else {
                    defaultbitmap = BitmapFactory.decodeFile(imagePath, options);
                }
                // Only a downscale (r > 1) is corrected to the exact width; when r <= 1 the image
                // is returned at its own size, so a narrower source is not enlarged.
                if (1 < r) {
                    // 因为可能按设定再次压缩
                    if (defaultbitmap.getWidth() != width) {
                        Bitmap b = Bitmap.createScaledBitmap(defaultbitmap, width, (int) (desHeight), true);
                        // The subsampled intermediate is freed once the scaled copy exists; bitmap
                        // stays null if createScaledBitmap returned null.
                        defaultbitmap.recycle();
                        if (b != null) {
                            bitmap = b;
                        }
                    } else {
                        bitmap = defaultbitmap;
                    }
                } else {
                    bitmap = defaultbitmap;
                }
            } catch (Throwable t) {
                // Catching Throwable also covers OutOfMemoryError from large decodes; the method
                // then returns null.
                t.printStackTrace();
                Log.e(TAG, "[getBitmapByWidth]:outofMemoryError.");
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Decodes a file at full size when it is small; otherwise it subsamples so that the shorter
     * side lands near IMAGE_WIDTH (480) and the aspect ratio is kept. Returns null for a null path
     * or when decoding fails.
     */
    public static Bitmap getFitBitmapAccordingWidth(String filepath) {
        Bitmap bitmap = null;
        if (null == filepath) {
           Log.e(TAG,"image path is null");
           return bitmap;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 预先得到文件大小
            BitmapFactory.decodeFile(filepath, options);
            // 原图片的宽度和高度
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;

            // 像素数不小于384000时进行二次采样
            if (srcWidth * srcHeight < 384 * 1000) {
                // Below 384,000 pixels, e.g. 600x600 = 360,000, the file is decoded whole with no
                // sampling.
                bitmap = BitmapFactory.decodeFile(filepath);
            } else {
                int desWidth = IMAGE_WIDTH;
                int desHeight = IMAGE_WIDTH;
                double srcRato = 1;
                // Portrait case: e.g. 1080x1920 gives srcRato = 2.25 and desHeight = 1920 / 2.25 =
                // 853; the landscape branch mirrors this using the height.
                if (srcWidth < srcHeight) {
                    // 固定宽度，高度按比例变大
                    srcRato = srcWidth / (double) IMAGE_WIDTH;
                    if (srcRato > 1) {
                        desHeight = (int) (srcHeight / srcRato);
                    } else {
                        // A shorter side of 480 or less needs no shrinking, so the full image is
                        // returned at once.
                        return BitmapFactory.decodeFile(filepath);
                    }
                } else {
                    // 固定高度，宽度按比例变大
                    srcRato = srcHeight / (double) IMAGE_WIDTH;
                    if (srcRato > 1) {
                        desWidth = (int) (srcWidth / srcRato);
                    } else {
                        return BitmapFactory.decodeFile(filepath);
                    }
                }
                options = new BitmapFactory.Options();
                // The sample size is the truncated ratio, so 2.25 halves the 1080x1920 example to
                // about 540x960; no exact rescale follows, and the caller gets that size.
                options.inSampleSize = (int) srcRato;
                options.inJustDecodeBounds = false;
                options.outHeight = desHeight;
                options.outWidth = desWidth;
                bitmap = BitmapFactory.decodeFile(filepath, options);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据Uri获取文件路径
     * 
     * @param context 上下文
     * @param uri Uri
     * @return filePath
     */

    public static String getPathFromUri(Context context, Uri uri) {
        if(uri == null){
            Log.e(TAG,"error:uri is null");
            return null;
        }
        Cursor cursor = null;
        try {
            ContentResolver localContentResolver = context.getContentResolver();
            String str = null;
            // A null projection returns all columns; only the first row's _data column is read,
            // and the result stays null when the cursor is null or empty or lacks that column.
            cursor = localContentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        str = cursor.getString(columnIndex);
                    }
                }
            }
            return str;
        } catch (Exception e) {
            // Any failure in the query is logged and ends in a null return.
            Log.i(TAG, "Get path from uri: "+uri+" exception :"+e);
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return of str from inside the try.
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * getThumbnailFromLocalImageWithWidth:(从本地缩放读取图片). <br/>
     * 
     * @param localImagePath 本地图片路径
     * @param deviceWidth 目标宽度
     * @param sacleRate 额外增加的采样比例
     * @return Bitmap 图片
     */
    public static Bitmap getThumbnailFromLocalImageWithWidth(String localImagePath, int deviceWidth, int sacleRate) {

        if (TextUtils.isEmpty(localImagePath)) {
            Log.e(TAG, "Error!!localImagePath is null...");
            return null;
        }
        Bitmap mbitmap;
        // 获取图片宽高，并根据目前屏幕应该显示的宽高做恰当的缩放
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只解码尺寸，不返回bitmap
        BitmapFactory.decodeFile(localImagePath, options);
        // 原始图片的宽高
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        boolean isScale = false;
        // 按恰当的比例进行缩放，inSampleSize为缩放比例，2表示缩放为原大小的二分之一
        if (originalWidth > deviceWidth) {
            isScale = true;
            // The sample size is the integer width ratio plus one plus sacleRate, which keeps it
            // above the exact ratio; e.g. a 2000-wide image at deviceWidth 720 with sacleRate 0
            // gives 2000 / 720 + 1 = 3, so it decodes about 666 wide.
            options.inSampleSize = (options.outWidth / deviceWidth) + 1 + sacleRate;
            options.outWidth = deviceWidth;
            // 缓存的inSampleSize和options一致
            options.outHeight = options.outHeight / (options.inSampleSize);
        }
        options.inJustDecodeBounds = false;
        // 像素内存可被系统回收
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取数据
        mbitmap = BitmapFactory.decodeFile(localImagePath, options);
        // 进行最后的缩放显示，这种方式会造成图片质量损失
        if (isScale && mbitmap != null) {
            // A final exact rescale to deviceWidth keeps the aspect ratio through deviceWidth * h
            // / w; e.g. 666x500 becomes 720 and 720 * 500 / 666 = 540.
            Bitmap b = Bitmap.createScaledBitmap(mbitmap, deviceWidth, deviceWidth * mbitmap.getHeight()
                    / mbitmap.getWidth(), true);
            // createScaledBitmap can return the same instance when the size is unchanged, so the
            // source is recycled only when a new bitmap was made.
            if (null != mbitmap && b != mbitmap) {
                mbitmap.recycle();
                mbitmap = null;
            }
            mbitmap = b;
        }
        return mbitmap;
    }

    /**
     * 打开图片选择界面
     *
     * @param activity 上文
     * @param gallery_request_code 请求码
     */
    public static void gotoSelectImage(Activity activity, int gallery_request_code) {
       Intent intent = new Intent();
       intent.putExtra("aspectX",1);
       intent.putExtra("aspectY", 1);
       intent.putExtra("outputX",100);
       intent.putExtra("outputY", 100);
       intent.setType("image/*");
       intent.setAction(Intent.ACTION_GET_CONTENT);
       try {
           activity.startActivityForResult(intent,gallery_request_code);
           } catch (ActivityNotFoundException  e) {
               e.printStackTrace();
           } catch (Exception e) {
               e.printStackTrace();
           }

    }

    /**
     * Returns true only when storage is mounted and the available space is at least FILE_SIZE;
     * each failing case shows a long Toast and returns false, so callers need not report the
     * failure again.
     */
    public static boolean hasSdcard(Activity activity) {
        if(!LocalFileUtil.isSdCardMounted()){
            Toast.makeText(activity,
                    activity.getResources().getText(R.string.sd_Unavailable), Toast.LENGTH_LONG).show();
        }
        else if (LocalFileUtil.getAvailableSpace() < FILE_SIZE) {

            Toast.makeText(activity,
                    activity.getResources().getText(R.string.sd_NotEnoughSpace), Toast.LENGTH_LONG).show();
        }
        else{
            return true;
        }
        return false;
    }

    /**
     * saveBitmap: 将图片以PNG格式保存到指定路径
     * 
     * @param bm 图片
     * @param picName 文件路径
     * @throws IOException
     */
    public static void saveBitmap(Bitmap bm, String picName)
            throws IOException {

        // Creates or overwrites the file at picName; if opening fails, the IOException is thrown
        // before the try, so there is nothing to close.
        File f = new File(picName);
        FileOutputStream out = new FileOutputStream(f);
        // Quality 70 has no effect for lossless PNG; the stream is closed whether or not compress
        // succeeds.
        try {
            // The stream is flushed only when compress reports success; either way the
            // exception-free path ends without an error signal to the caller.
            if (bm.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                out.flush();
            }
        } finally {
            out.close();
        }

    }

    /**
     * startCapture: 启动相机拍照
     * 
     * @param activity 上文
     * @param tempFile 拍照结果保存的文件
     * @param photo_request_code 请求码
     */
    public static void startCapture(Activity activity, File tempFile, int photo_request_code) {
        // Does nothing without a target file, or when hasSdcard fails, which has already shown a
        // Toast.
        if (tempFile == null) {
            return ;
        }
        if (hasSdcard(activity)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture directory at NotepadServerConstants.CAPTURE_IMAGE_VIDEO_PATH is created
            // before the launch, while the photo itself is written to tempFile through
            // EXTRA_OUTPUT.
            File vFile = new File(NotepadServerConstants.CAPTURE_IMAGE_VIDEO_PATH);
            if (!vFile.exists()) {
                vFile.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            activity.startActivityForResult(intent, photo_request_code);
        }
    }

}
