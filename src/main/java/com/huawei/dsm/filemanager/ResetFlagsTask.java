/*
 * Timer task that, when it fires on the timer's thread, resets XpackageManager's static
 * exitPending and extraFlag to false.
 */
package com.huawei.dsm.filemanager;

import java.util.TimerTask;

class ResetFlagsTask extends TimerTask
{
    private final XpackageManager activity;

    ResetFlagsTask(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void run() {
        XpackageManager.exitPending = false;
        XpackageManager.extraFlag = false;
    }
}
