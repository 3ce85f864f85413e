/*
 * Removes one chip when its close image is clicked. The chip view leaves the layout and its tag
 * leaves the selected list, then the list refreshes so that tag's checkbox clears. The label is
 * dropped once no chips remain, and the hint is updated.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.view.View;

class TagRemoveListener
    implements android.view.View.OnClickListener
{

    final BookmarkActivity activity;
    private final String tagName;
    private final View tagView;

    TagRemoveListener(BookmarkActivity bookmarkactivity, View view, String s)
    {
        activity = bookmarkactivity;
        tagView = view;
        tagName = s;
    }

    public void onClick(View view)
    {
        activity.flowLayout.removeView(tagView);
        activity.selectedTags.remove(tagName);
        activity.tagAdapter.notifyDataSetChanged();
        if (activity.flowLayout.getChildCount() == 2)
            activity.flowLayout.removeViewAt(0);
        activity.updateHint();
    }
}
