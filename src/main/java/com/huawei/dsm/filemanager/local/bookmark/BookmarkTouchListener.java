/*
 * On each finger lift anywhere on the tag area, focuses the tag input and toggles the soft
 * keyboard. If the input method service is unavailable, only the focus changes. It returns true,
 * so the flow layout consumes every touch event it receives.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BookmarkTouchListener
    implements android.view.View.OnTouchListener
{

    final BookmarkActivity activity;

    BookmarkTouchListener(BookmarkActivity bookmarkactivity)
    {
        activity = bookmarkactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            activity.tagInput.requestFocus();
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
            if (inputmethodmanager != null)
                inputmethodmanager.toggleSoftInput(0, 1);
        }
        return true;
    }
}
