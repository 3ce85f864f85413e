package com.huawei.dsm.filemanager.http;

import android.util.Log;

import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.mortbay.util.IO;

/**
 * Installs and removes web apps in the web server's webapps folder: a war is unpacked into a
 * folder named after the web app.
 */
public class Installer
{
    private static final String TAG = "Installer";

    /**
     * Unpacks the war read from warStream into webappsDir/webappName. Nothing is installed when
     * there is no war.
     */
    public static void install(HTTPServerActivity.ProgressThread progressThread,
            InputStream warStream, String contextPath, File webappsDir, String webappName,
            boolean deleteExisting)
    {
        if (warStream == null)
        {
            Log.e(TAG, "No war to install for " + contextPath);
            return;
        }
        File webapp = new File(webappsDir, webappName);
        if (deleteExisting)
        {
            deleteWebapp(webapp);
        }
        ZipInputStream zip = new ZipInputStream(warStream);
        try
        {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null)
            {
                File file = new File(webapp, entry.getName());
                if (entry.isDirectory())
                {
                    file.mkdirs();
                }
                else
                {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try
                    {
                        IO.copy(zip, out);
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
            Log.i(TAG, "Installed " + contextPath + " in " + webapp);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Error installing " + contextPath, e);
            deleteWebapp(webapp);
        }
        finally
        {
            IO.close(zip);
        }
    }

    /**
     * Deletes the folder of an installed web app with everything in it.
     */
    public static void deleteWebapp(File webapp)
    {
        if (webapp.isDirectory())
        {
            File[] files = webapp.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    deleteWebapp(file);
                }
            }
        }
        webapp.delete();
    }
}
