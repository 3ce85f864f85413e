package com.huawei.dsm.filemanager;

import android.content.Intent;

import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;

/**
 * Web console update dialog answer: yes downloads the new console, no opens the installed one.
 */
class UpdateCallback extends DownloadCallback
{
    UpdateCallback(AdvancedFeatures advancedFeatures)
    {
        super(advancedFeatures, null);
    }

    @Override
    public void onCancel()
    {
        Intent intent = new Intent();
        intent.setClass(activity, HTTPServerActivity.class);
        activity.startActivity(intent);
    }
}
