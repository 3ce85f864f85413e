/*
 * Forwards every message that arrives on this handler's thread to the static
 * FileManagerActivity.dispatchMessage, together with the activity stored at construction.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {

    ActivityMessageHandler(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        FileManagerActivity.dispatchMessage(this.activity, message);
    }

    final FileManagerActivity activity;
}
