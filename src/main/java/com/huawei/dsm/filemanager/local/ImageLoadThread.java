/*
 * Scans the activity's directory on a background thread and adds every non-directory file whose
 * MIME type contains "image/" to the activity's image list. It sorts that list and looks for the
 * entry whose path equals filePath; that entry's index becomes currentIndex, and only that entry
 * gets a decoded thumbnail. It then sends message 14, which makes the handler build the gallery.
 * The message is sent even when the directory cannot be listed, but not when the activity is
 * destroyed partway through the scan.
 */
package com.huawei.dsm.filemanager.local;

import android.util.DisplayMetrics;

import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.util.account.FusionCode;
import com.huawei.dsm.filemanager.util.account.ImageUtil;

import java.io.File;
import java.util.Collections;

/**
 * Background loader that fills images with the image files in dirPath. Only the current
 * image gets a bitmap decoded here.
 */
class ImageLoadThread extends Thread
{
    final ImagesViewActivity activity;

    ImageLoadThread(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void run()
    {
        // listFiles returns null when dirPath cannot be listed as a directory; the image list is
        // then left unchanged and only message 14 is sent.
        File files[] = (new File(activity.dirPath)).listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];
                if (file.isDirectory() || !activity.getMimeTypes().getMimeType(file.getName()).contains("image/"))
                    continue;
                // Loading was cancelled: stop without notifying the handler
                if (activity.destroyed)
                    return;
                String s = file.getAbsolutePath();
                ImageBean imagebean = new ImageBean(s, null);
                imagebean.name = file.getName();
                imagebean.path = s;
                activity.images.add(imagebean);
            }

            // An ImageBean instance acts as the comparator, so ImageBean's compare method sets the
            // order.
            Collections.sort(activity.images, new ImageBean());
            int j = 0;
            while (j < activity.images.size()) 
            {
                if (activity.filePath.equals(((ImageBean)activity.images.get(j)).path))
                {
                    activity.currentIndex = j;
                    // Screen metrics are cached in FusionCode and are read from the display only
                    // while they are unset, meaning the width is below 1 or the density is below
                    // 1.0.
                    if (FusionCode.screenWidth < 1 || FusionCode.density < 1.0F)
                    {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        activity.obtainWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        int height = displaymetrics.heightPixels;
                        FusionCode.screenWidth = width;
                        FusionCode.screenHeight = height;
                        FusionCode.density = displaymetrics.density;
                    }
                    // The thumbnail width is the screen width minus 20 density-scaled pixels. For
                    // example, a 480-pixel-wide screen with density 1.5 gives 480 - 1.5 * 20 =
                    // 450.
                    int thumbnailWidth = (int)(FusionCode.screenWidth - FusionCode.density * 20F);
                    ImageBean currentBean = (ImageBean)activity.images.get(j);
                    String imagePath = ((ImageBean)activity.images.get(j)).path;
                    android.graphics.Bitmap bitmap = ImageUtil.getThumbnailFromLocalImageWithWidth(imagePath, thumbnailWidth, -1);
                    currentBean.bitmap = bitmap;
                }
                j++;
            }
        }
        activity.handler.sendEmptyMessage(14);
        super.run();
    }
}
