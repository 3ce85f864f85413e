package com.huawei.dsm.filemanager;

import android.app.Activity;

/**
 * Registration hook that XpackageManager calls in onCreate and onDestroy. Nothing in the app reads
 * what it registers, so it holds no state.
 */
class ActivityWatcher {

    ActivityWatcher(Activity activity) {
    }

    void register(Activity activity) {
    }

    void unregister(Activity activity) {
    }
}
