package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.advanced.IDialogCallback;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

/**
 * Download dialog answer: yes hands the app to the download manager; no starts the installed
 * app, if there is one (id is null when the app is not installed).
 */
class DownloadCallback implements IDialogCallback
{
    final AdvancedFeatures activity;

    final String id;

    DownloadCallback(AdvancedFeatures advancedFeatures, String id)
    {
        this.activity = advancedFeatures;
        this.id = id;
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
        if (id != null)
        {
            activity.launchApp(id);
        }
    }
}
