/*
 * A preference screen with a left title icon, filled from R.xml.preferences.
 */
package com.huawei.dsm.filemanager;

import android.os.Bundle;
import android.view.Window;

public final class PrefsActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so this call precedes
        // super.onCreate and the feature drawable is set only afterwards.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        
        super.onCreate(savedInstanceState);

        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                R.drawable.dialog_preferences);
        
        addPreferencesFromResource(R.xml.preferences);
    }
}
