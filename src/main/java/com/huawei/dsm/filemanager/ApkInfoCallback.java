package com.huawei.dsm.filemanager;

import com.huawei.dsm.filemanager.advanced.DownloadApkInfoList.ApkInfo;
import com.huawei.dsm.filemanager.advanced.GetApkInfoListener;

import java.util.HashMap;

/**
 * Receives the fetched app info: offers the download of the requested app, or reports that the
 * server has no such app (message 4) or could not be reached (message 3).
 */
class ApkInfoCallback implements GetApkInfoListener
{
    final AdvancedFeatures activity;

    ApkInfoCallback(AdvancedFeatures advancedFeatures)
    {
        this.activity = advancedFeatures;
    }

    @Override
    public void setApkInfoMap(HashMap apkInfoMap, String id)
    {
        final ApkInfo info = apkInfoMap == null ? null : (ApkInfo) apkInfoMap.get(id);
        if (info != null)
        {
            // the task calls back on its own thread
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    activity.showApkInfoDialog(info, R.string.dialog_msg_body);
                }
            });
        }
        else
        {
            activity.getHandler().sendEmptyMessage(4);
        }
    }

    @Override
    public void getApkInfoFail()
    {
        activity.getHandler().sendEmptyMessage(3);
    }
}
