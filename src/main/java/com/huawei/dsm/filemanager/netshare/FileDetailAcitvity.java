/*
 * Activity that only inflates the file_detail layout when it is created, with no other state or
 * behaviour.
 */
package com.huawei.dsm.filemanager.netshare;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.dsm.filemanager.R;

public class FileDetailAcitvity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        setContentView(R.layout.file_detail);
        super.onCreate(savedInstanceState);
    }

}
