package com.huawei.dsm.filemanager;

import java.util.TimerTask;

/**
 * Timer task that clears backPressedOnce, ending the window in which a repeated action counts as
 * confirming exit.
 */
class ResetFlagTask extends TimerTask {

    ResetFlagTask(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }

    final FileManagerActivity activity;
}
