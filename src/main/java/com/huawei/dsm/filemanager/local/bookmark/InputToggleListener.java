/*
 * Toggles the soft keyboard when the tag input is clicked; if the input method service cannot be
 * obtained, the click does nothing.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputToggleListener
    implements android.view.View.OnClickListener
{

    final BookmarkActivity activity;

    InputToggleListener(BookmarkActivity bookmarkactivity)
    {
        activity = bookmarkactivity;
    }

    public void onClick(View view)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        if (inputmethodmanager != null)
            inputmethodmanager.toggleSoftInput(0, 1);
    }
}
