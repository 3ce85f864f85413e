package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.util.data.ContentInfo3;

import java.util.ArrayList;
import java.util.List;

class ContentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WebSiteActivityClosure11 parent;
    private final ContentInfo3 optionContent;

    ContentDeleteConfirmListener(WebSiteActivityClosure11 parent, ContentInfo3 contentInfo3) {
        this.parent = parent;
        this.optionContent = contentInfo3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> deleteIDList = new ArrayList();
        deleteIDList.add(this.optionContent.id);
        this.parent.activity.mWebSiteAdapter.removeFromList(this.optionContent, this.optionContent.id);
        this.parent.activity.getGeneralAciton().delete(WebSiteActivity.getAccountID(), null, deleteIDList);
    }
}
