/*
 * Activity that only runs default creation; it sets no layout and adds no behavior.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.os.Bundle;

public final class DsmLoginSetting extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
