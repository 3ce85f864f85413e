/*
 * Creates a BitmapDrawable with the Resources-aware constructor where the platform accepts it, and
 * otherwise falls back to the bitmap-only constructor.
 */
package com.huawei.dsm.filemanager.compat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawableCompat {
    /**
     * Static and shared by all calls. After the first VerifyError it stays false, so later calls
     * skip the wrapper.
     */
    private static boolean nativeApiAvailable = true;

    public static BitmapDrawable createBitmapDrawable(Resources resources, Bitmap bmp) {
        BitmapDrawable result = null;
        if (nativeApiAvailable) {
            try {
                // The call goes through a separate class so that a missing constructor shows up as
                // a VerifyError here, where it can be caught.
                result = BitmapDrawableWrapper.createDrawable(resources, bmp);
            } catch (VerifyError e) {
                // the resources-aware constructor is not available on this platform
                nativeApiAvailable = false;
                result = new BitmapDrawable(bmp);
            }
        } else {
            result = new BitmapDrawable(bmp);
        }

        return result;
    }
}
