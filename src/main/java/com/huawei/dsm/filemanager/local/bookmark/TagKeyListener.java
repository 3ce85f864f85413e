/*
 * Handles key presses in the tag input: Enter turns the trimmed text into a chip, and Delete on an
 * empty input removes the last chip.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class TagKeyListener
    implements android.view.View.OnKeyListener
{

    final BookmarkActivity activity;

    TagKeyListener(BookmarkActivity bookmarkactivity)
    {
        activity = bookmarkactivity;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Only key-down events act. Returning false at the end lets the text field handle every
        // key as well, so Delete still erases characters when text is present.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (i)
            {
            // Enter: add the typed tag
            case KeyEvent.KEYCODE_ENTER:
                if (!TextUtils.isEmpty(activity.tagInput.getText().toString().trim()))
                {
                    activity.addTag(activity.tagInput.getText().toString().trim());
                    // The text is cleared even when addTag refused it as a duplicate.
                    activity.tagInput.setText("");
                }
                activity.updateHint();
                break;

            // Delete on empty input: remove the last tag before the input field
            case KeyEvent.KEYCODE_DEL:
                // More than 2 children means at least one chip exists besides the label and the
                // input. Since the input is last, index count - 2 is the last chip. If only the
                // label and input remain afterwards, the label at index 0 is removed too.
                if (TextUtils.isEmpty(activity.tagInput.getText().toString().trim()) && activity.flowLayout.getChildCount() > 2)
                {
                    View lastTag = activity.flowLayout.getChildAt(activity.flowLayout.getChildCount() - 2);
                    activity.selectedTags.remove(lastTag.getTag());
                    activity.flowLayout.removeView(lastTag);
                    activity.tagAdapter.notifyDataSetChanged();
                    if (activity.flowLayout.getChildCount() == 2)
                        activity.flowLayout.removeViewAt(0);
                }
                activity.updateHint();
                break;

            default:
                break;
            }
        }
        return false;
    }
}
