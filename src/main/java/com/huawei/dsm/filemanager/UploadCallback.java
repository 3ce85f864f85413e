package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.widget.Toast;

import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;

/**
 * Login check result for the web disk entry: 0 opens the web disk, anything else shows a login
 * error toast.
 */
class UploadCallback implements ProgressListener
{
    final AdvancedFeatures activity;

    UploadCallback(AdvancedFeatures advancedFeatures)
    {
        this.activity = advancedFeatures;
    }

    @Override
    public void setData(int record)
    {
        if (record == 0)
        {
            Intent intent = new Intent();
            intent.setClass(activity, WebSiteActivity.class);
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.login_error500),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
