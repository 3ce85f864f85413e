package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class SelectionDeleteCancelListener implements DialogInterface.OnClickListener {
    final WebSiteActivityClosure19 parent;

    SelectionDeleteCancelListener(WebSiteActivityClosure19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
