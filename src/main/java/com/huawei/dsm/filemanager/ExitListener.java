package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.account.login.TokenAuthorization;

/**
 * Clears the stored token and closes the advanced features screen when exit is confirmed.
 */
class ExitListener implements DialogInterface.OnClickListener
{
    final AdvancedFeatures activity;

    ExitListener(AdvancedFeatures advancedFeatures)
    {
        this.activity = advancedFeatures;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        TokenAuthorization.clearToken(this.activity);
        this.activity.finish();
    }
}
