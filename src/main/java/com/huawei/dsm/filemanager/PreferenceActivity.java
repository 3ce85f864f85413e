/*
 * A base preference screen that loads its preferences from R.xml.preference on create, so
 * subclasses that call super.onCreate get that content first.
 */
package com.huawei.dsm.filemanager;

import android.os.Bundle;

public class PreferenceActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
