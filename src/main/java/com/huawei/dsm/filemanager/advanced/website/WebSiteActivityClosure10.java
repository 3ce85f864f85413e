package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class WebSiteActivityClosure10 implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    WebSiteActivityClosure10(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
