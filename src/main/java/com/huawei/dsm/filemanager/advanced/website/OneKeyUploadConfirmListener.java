package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;

import java.util.ArrayList;

class OneKeyUploadConfirmListener implements DialogInterface.OnClickListener {
    final /* synthetic */ WebSiteActivity this$0;
    private final /* synthetic */ ArrayList val$pathList;

    OneKeyUploadConfirmListener(WebSiteActivity webSiteActivity, ArrayList arrayList) {
        this.this$0 = webSiteActivity;
        this.val$pathList = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.this$0, R.string.website_one_key_upload_prepare, 0).show();
        UploadHelper.uploadInBatches(this.this$0, WebSiteActivity.getAccountID(), this.val$pathList, this.this$0.getCurrentcatalogID(), this.this$0.uploadlistener);
    }
}
