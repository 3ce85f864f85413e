/*
 * Reports whether external storage is mounted and how many bytes are free on it.
 */
package com.huawei.dsm.filemanager.local.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 本地文件相关工具类
 * 
 */
public class LocalFileUtil
{
    public static boolean isSdCardMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static long getAvailableSpace()
    {
        // sdcard是否存在
        if (!isSdCardMounted())
        {
            // -1 means unmounted, so a check against a positive threshold treats it as having no
            // space.
            return -1;
        }
        
        File sdcardRootPath = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardRootPath.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Both factors are longs, so the product cannot overflow int. For example, 1000 blocks of
        // 4096 bytes gives 4,096,000.
        return availableBlocks * blockSize;
    }
    
}
