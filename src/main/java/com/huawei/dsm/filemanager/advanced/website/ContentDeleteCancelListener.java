package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class ContentDeleteCancelListener implements DialogInterface.OnClickListener {
    final WebSiteActivityClosure11 parent;

    ContentDeleteCancelListener(WebSiteActivityClosure11 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
