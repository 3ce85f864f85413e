package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class OneKeyUploadCancelListener implements DialogInterface.OnClickListener {
    final /* synthetic */ WebSiteActivity this$0;

    OneKeyUploadCancelListener(WebSiteActivity webSiteActivity) {
        this.this$0 = webSiteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
