/*
 * Drives LoadingImageView's spinner: each message redraws the view, adds 30 degrees to its angle
 * modulo 360 (330 becomes 0) and queues the next tick 80 ms later, until the view's stopped flag
 * is set.
 */
package com.huawei.dsm.filemanager.packagemanager.util;

import android.os.Handler;
import android.os.Message;

class RotationHandler extends Handler {
    final LoadingImageView view;

    RotationHandler(LoadingImageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingImageView v = view;
        v.pendingCount--;
        if (!view.stopped) {
            view.invalidate();
            view.rotation = (view.rotation + 30) % 360;
            RotationHandler.this.sendEmptyMessageDelayed(0, 80);
            v.pendingCount++;
        }
    }

}
