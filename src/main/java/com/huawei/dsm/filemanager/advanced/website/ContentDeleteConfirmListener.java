/*
 * Confirms deletion of one content item: its ID goes into a one-element list, the entry is dropped
 * from the adapter, then a delete request goes out for the current account.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

import java.util.ArrayList;
import java.util.List;

class ContentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ContentMenuListener parent;
    private final DiskContentInfo optionContent;

    ContentDeleteConfirmListener(ContentMenuListener parent, DiskContentInfo contentInfo3) {
        this.parent = parent;
        this.optionContent = contentInfo3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> deleteIDList = new ArrayList();
        deleteIDList.add(this.optionContent.contentID);
        this.parent.activity.mWebSiteAdapter.removeFromList(this.optionContent, this.optionContent.contentID);
        // Null fills the catalog slot and the content list fills the third, so only this one item
        // is requested for deletion.
        this.parent.activity.getGeneralAciton().deleteContent(WebSiteActivity.getAccountID(), null, deleteIDList);
    }
}
