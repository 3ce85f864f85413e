package com.huawei.dsm.filemanager.advanced.website;

import android.os.Message;

import com.huawei.dsm.filemanager.advanced.website.util.LoadUploadDataListener;

import java.util.ArrayList;

class OneKeyUploadDataListener implements LoadUploadDataListener {
    final /* synthetic */ WebSiteActivity this$0;

    OneKeyUploadDataListener(WebSiteActivity webSiteActivity) {
        this.this$0 = webSiteActivity;
    }

    @Override
    public void startLoadData() {
        this.this$0.mHandler.sendEmptyMessage(4);
    }

    @Override
    public void endLoadDataSuccess(ArrayList fileList) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = fileList;
        this.this$0.mHandler.sendMessage(msg);
    }
}
