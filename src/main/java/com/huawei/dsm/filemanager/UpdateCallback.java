package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.advanced.IDialogCallback;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

/**
 * Web console update dialog answer: yes downloads the new console, no opens the installed one.
 */
class UpdateCallback implements IDialogCallback
{
    final AdvancedFeatures activity;

    UpdateCallback(AdvancedFeatures advancedFeatures)
    {
        this.activity = advancedFeatures;
    }

    @Override
    public void onConfirm(Object obj)
    {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("load_entity", (HttpServerResultEntity) obj);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel()
    {
        Intent intent = new Intent();
        intent.setClass(activity, HTTPServerActivity.class);
        activity.startActivity(intent);
    }
}
