/*
 * Pairs a list item with the ImageView that should show its thumbnail. loadThumbnail queues it,
 * and the loader thread copies it into a ThumbnailTask.
 */
package com.huawei.dsm.filemanager.local.util;

import android.widget.ImageView;

import com.huawei.dsm.filemanager.IconifiedText;

class ThumbnailRequest
{
    public IconifiedText item;

    public ImageView imageView;
    
    final LayoutUtil loader;

    ThumbnailRequest(LayoutUtil parent, ImageView iv, IconifiedText it)
    {
        loader = parent;
        item = it;
        imageView = iv;
    }
}
