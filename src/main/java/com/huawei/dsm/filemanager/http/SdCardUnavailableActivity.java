/*
 * isExternalStorageAvailable only delegates to StorageUtil, and show launches this activity from
 * the given context. The activity's whole screen is one TextView built in code that holds the
 * no-SD-card status text, so it needs no layout resource.
 */
package com.huawei.dsm.filemanager.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.StorageUtil;

/**
 * Tells that the web server cannot start because the external storage, where its files live, is
 * not mounted.
 */
public class SdCardUnavailableActivity extends Activity
{
    public static boolean isExternalStorageAvailable()
    {
        return StorageUtil.isExternalStorageMounted();
    }

    public static void show(Context context)
    {
        Intent intent = new Intent(context, SdCardUnavailableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run before any view work here, as Activity requires.
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.status_nosdcard);
        setContentView(message);
    }
}
