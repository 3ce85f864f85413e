/*
 * Only calls the two-argument BitmapDrawable constructor. It sits in its own class so that
 * BitmapDrawableCompat can catch a VerifyError when this class fails to load.
 */
package com.huawei.dsm.filemanager.compat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawableWrapper  {
    public static BitmapDrawable createDrawable(Resources resources, Bitmap bmp) {
        return new BitmapDrawable(resources, bmp);
    }

}
