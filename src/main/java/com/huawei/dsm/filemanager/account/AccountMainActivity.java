/*
 * Base activity for account screens. It hides the title bar and keeps each live instance in the
 * shared FusionField.mRunningAccountActivitiesList from onCreate until onDestroy.
 */
package com.huawei.dsm.filemanager.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.huawei.dsm.filemanager.util.account.FusionField;

/**
 * This is the common base class of file manager account-related activity.
 */

public class AccountMainActivity extends Activity {
    /**
     * Registers this activity in the list of running account activities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set, so subclasses need to call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The contains check keeps an instance from being listed twice.
        if (!FusionField.mRunningAccountActivitiesList.contains(this)) {
            FusionField.mRunningAccountActivitiesList.add(this);
        }
    }
    
    /**
     * Removes this activity from the list of running account activities.
     */
    @Override
    protected void onDestroy() {
        // The instance is removed before super.onDestroy runs, so the list no longer holds it once
        // destruction proceeds.
        if (FusionField.mRunningAccountActivitiesList.contains(this)) {
            FusionField.mRunningAccountActivitiesList.remove(this);
        }

        super.onDestroy();

    }
}
