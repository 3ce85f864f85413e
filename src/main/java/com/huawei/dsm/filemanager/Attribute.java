/*
 * Shows the attribute layout and adds no behavior beyond that.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.os.Bundle;

public class Attribute extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attribute);
    }

}
