/*
 * Receiver bound to a NewSettingActivity that calls its applyBackground when an intent with action
 * "changebg" arrives; other actions are ignored.
 */
package com.huawei.dsm.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackgroundChangeReceiver extends BroadcastReceiver {
    final NewSettingActivity settingActivity;

    BackgroundChangeReceiver(NewSettingActivity newSettingActivity) {
        super();
        this.settingActivity = newSettingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("changebg".equals(intent.getAction()))
            this.settingActivity.applyBackground();
    }
}
