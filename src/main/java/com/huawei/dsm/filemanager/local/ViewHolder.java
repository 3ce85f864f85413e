/*
 * Ties a recycled gallery page to its TouchView and the adapter that built it.
 */
package com.huawei.dsm.filemanager.local;

import com.huawei.dsm.filemanager.local.util.TouchView;

class ViewHolder {
    TouchView touchView;

    final GalleryAdapter adapter;

    ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
