package com.huawei.dsm.filemanager.http;

import android.content.Context;

import com.huawei.dsm.filemanager.util.HttpSettingsDialog;

/**
 * Opens the web server settings (user, password, port).
 */
public class IJettyEditor
{
    public static void show(Context context)
    {
        new HttpSettingsDialog(context).show();
    }
}
