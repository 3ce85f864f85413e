/*
 * Forwards every touch on its view to the gallery's currently selected item view. When nothing is
 * selected it returns false, so the event is not consumed.
 */
package com.huawei.dsm.filemanager.local;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener
    implements android.view.View.OnTouchListener
{
    final ImagesViewActivity activity;

    ImageTouchListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        View selectedView = activity.gallery.getSelectedView();
        if (selectedView != null)
            return selectedView.onTouchEvent(motionevent);
        else
            return false;
    }
}
