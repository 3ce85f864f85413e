package com.huawei.dsm.filemanager.http;

import android.os.Environment;

import java.io.File;

/**
 * Where the web server keeps its files: etc/ (webdefault.xml, realm.properties, keystore),
 * webapps/ (one folder per web app, the console among them), work/, tmp/, contexts/ and the
 * installed console's version.code.
 */
public class IJetty
{
    public static final File __JETTY_DIR = new File(Environment.getExternalStorageDirectory(),
            "jetty");
}
