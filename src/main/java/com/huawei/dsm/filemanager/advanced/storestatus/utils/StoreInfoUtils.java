/*
 * Static helpers for the storage status screens. A static block builds tables that map a type
 * index from 0 to 7 to a large icon, a name string and a small icon, and map types 0 to 5 to a
 * MIME fragment pattern. Byte counts for internal storage (the data directory) and external
 * storage come from StatFs block counts multiplied by the block size; the external queries return
 * 0 when storage is not mounted. Other helpers format sizes and percentages, hold shared
 * DisplayMetrics filled in by initDisplayMetrics, and cancel a notification together with any
 * running SD card scan.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.logic.SdcardStoreScanThread;
import com.huawei.dsm.filemanager.util.StorageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class StoreInfoUtils {
    // 当前Activity的DisplayMetrics变量
    public static DisplayMetrics metrics = new DisplayMetrics();

    // 文件类型数组：图标、类型名称、小图标
    public static int[][] fileIconAndType = new int[8][3];

    /**
     * Keys are Integer type indices and values are alternatives joined by '|'. Types 6 and 7 have
     * no entry.
     */
    public static final Map TYPE_PATTERN_STR = new HashMap();

    /**
     * 取消SDcard扫描
     */
    private static void canceScanSdcard() {
        SdcardStoreScanThread thread = SdcardStoreScanThread.getInstance();
        // The scan is cancelled only while it is running, so this call is harmless when no scan is
        // active.
        if (thread.isRunning()) {
            thread.cancel();
        }
    }

    /**
     * @desc 删除notification并取消SDcard扫描
     */
    public static void cancelNotification(Context ctx, final int notificationID) {
        Log.d("storestatus", "cancelNotification---->>");
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
        // The notification is removed before the scan is cancelled.
        mNotificationManager.cancel(notificationID);
        canceScanSdcard();
    }

    /**
     * 获取文件大小，转化为合适的单位显示
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * @param floatPercent: 0.######
     * @return 0-100 的百分比字符串
     */
    public static String formatSpacePercent(float floatPercent) {
        // A NaN share shows as "0%" and does not reach the formatter.
        if (Float.isNaN(floatPercent)) {
            return "0%";
        } else {
            // The pattern has no decimal places and DecimalFormat rounds half-even by default. For
            // example, 0.125 gives 12.5, shown as "12%", and 0.375 gives 37.5, shown as "38%".
            final DecimalFormat format = new DecimalFormat("##0");
            floatPercent = floatPercent * 100;
            return new StringBuilder(String.valueOf(format.format(floatPercent))).append("%")
                    .toString();
        }
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getAvailableExternalMemorySize() {
        long availBlocks = 0L;
        if (StorageUtil.isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // blockSize is held as a long, so the multiplication is done in long arithmetic. For
            // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is beyond the int
            // range.
            long blockSize = stat.getBlockSize();
            availBlocks = stat.getAvailableBlocks() * blockSize;
        }
        return availBlocks;
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getAvailableInternalMemorySize() {
        // Internal storage is read from the data directory with no mount check, unlike the
        // external variants.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availBlocks = stat.getAvailableBlocks();
        return availBlocks * blockSize;
    }

    /**
     * @desc 获取当前DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    /**
     * @desc 根据文件类型获取对应图片id
     */
    public static int getIcon(int iconType) {
        // iconType must be from 0 to 7, or the array access throws ArrayIndexOutOfBoundsException.
        return fileIconAndType[iconType][0];
    }

    /**
     * 获取文件类型正则表达式
     *
     * @param typeStr
     */
    public static String getPatternStr(int typeStr) {
        // The int is boxed to an Integer key; types 6 and 7, or any unknown index, return null.
        return (String) TYPE_PATTERN_STR.get(typeStr);
    }

    /**
     * 获取文件类型正则表达式表
     */
    public static Map getPatternStrMap() {
        // Returns the shared map itself, not a copy, so changes made by a caller affect every
        // later lookup.
        return TYPE_PATTERN_STR;
    }

    /**
     * @desc 根据文件类型获取对应小图片id
     */
    public static int getSmallIcon(int iconType) {
        // Types 6 and 7 return 0 because their small icon was never set.
        return fileIconAndType[iconType][2];
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getTotalExternalMemorySize() {
        long totalBlocks = 0L;
        if (StorageUtil.isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount() * blockSize;
        }
        return totalBlocks;
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * @desc 根据文件类型获取对应名称
     */
    public static int getTypeName(int iconType) {
        return fileIconAndType[iconType][1];
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getUsedExternalMemorySize() {
        long usedBlocks = 0L;
        if (StorageUtil.isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Used space is the total blocks minus the available blocks, times the block size. For
            // example, (1000 - 250) × 4096 = 3,072,000 bytes.
            usedBlocks = (totalBlocks - availableBlocks) * blockSize;
        }
        return usedBlocks;
    }

    /**
     * @return long 返回值单位为b
     */
    public static long getUsedInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        return (totalBlocks - availableBlocks) * blockSize;
    }

    /**
     * @desc 获取Activity的DisplayMetrics
     */
    public static void initDisplayMetrics(Activity activity) {
        // Fills this class's metrics object in place. PieView keeps its own separate metrics
        // field, so each one needs its own initialisation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    static {
        // Runs once when the class is loaded. The row index fixes the meaning of each type, and
        // every lookup by index depends on that order.
        fileIconAndType[0][0] = R.drawable.adv_store_img_icon;
        fileIconAndType[0][1] = R.string.file_type_img;
        fileIconAndType[0][2] = R.drawable.adv_store_img_small_icon;

        fileIconAndType[1][0] = R.drawable.adv_store_doc_icon;
        fileIconAndType[1][1] = R.string.file_type_doc;
        fileIconAndType[1][2] = R.drawable.adv_store_doc_small_icon;

        fileIconAndType[2][0] = R.drawable.adv_store_music_icon;
        fileIconAndType[2][1] = R.string.file_type_music;
        fileIconAndType[2][2] = R.drawable.adv_store_music_small_icon;

        fileIconAndType[3][0] = R.drawable.adv_store_video_icon;
        fileIconAndType[3][1] = R.string.file_type_video;
        fileIconAndType[3][2] = R.drawable.adv_store_video_small_icon;

        fileIconAndType[4][0] = R.drawable.adv_store_zip_icon;
        fileIconAndType[4][1] = R.string.file_type_zip;
        fileIconAndType[4][2] = R.drawable.adv_store_zip_small_icon;

        fileIconAndType[5][0] = R.drawable.adv_store_apk_icon;
        fileIconAndType[5][1] = R.string.file_type_apk;
        fileIconAndType[5][2] = R.drawable.adv_store_apk_small_icon;

        fileIconAndType[6][0] = R.drawable.adv_store_oth_icon;
        fileIconAndType[6][1] = R.string.file_type_oth;

        fileIconAndType[7][0] = R.drawable.adv_store_unuse_icon;
        fileIconAndType[7][1] = R.string.file_type_unuse;

        // Keys are inserted out of numeric order, but HashMap lookups by key are unaffected by
        // insertion order.
        TYPE_PATTERN_STR.put(0, "image");
        TYPE_PATTERN_STR.put(1,
                "text|msword|ms-excel|ms-powerpoint");
        TYPE_PATTERN_STR.put(3, "video");
        TYPE_PATTERN_STR.put(2, "audio");
        TYPE_PATTERN_STR.put(5, "package-archive");
        TYPE_PATTERN_STR.put(4, "zip|rar");
    }
}
