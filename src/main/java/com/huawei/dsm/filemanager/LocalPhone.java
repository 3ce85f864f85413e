/*
 * Subclass of FileManagerActivity that only logs onCreate and configuration changes, then hands
 * each one to the parent implementation.
 */
package com.huawei.dsm.filemanager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class LocalPhone extends FileManagerActivity {

    private final String tag = "LocalPhone";

    public void onConfigurationChanged(Configuration config) {
        Log.d(tag, "onConfigurationChanged()");
        super.onConfigurationChanged(config);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate()");
        super.onCreate(savedInstanceState);
    }
}
