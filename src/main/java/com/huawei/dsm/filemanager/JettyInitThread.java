/*
 * Prepares the files an embedded Jetty server needs under IJetty.__JETTY_DIR on a background
 * thread, reporting progress from 10 to 100 to a handler. It creates the work, tmp, webapps, etc
 * and contexts directories. It copies three raw resources into etc when they are absent or an
 * update is due, clears the console webapp on update, and finally stores the package version code.
 * An update is due when the activity reports a version change or a .update file exists in the
 * Jetty root. Failures to create directories or copy files are only logged, and the remaining
 * steps still run.
 */
package com.huawei.dsm.filemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.http.IJetty;
import com.huawei.dsm.filemanager.http.Installer;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mortbay.util.IO;

class JettyInitThread extends Thread {
    
    final FileManagerActivity activity;
    
    private Handler handler;

    public JettyInitThread(FileManagerActivity activity, Handler h) {
        this.activity = activity;
        handler = h;
    }

    /**
     * Null is ignored, and an IOException on close is logged rather than thrown, so a failed close
     * of the output never stops the input from being closed after it.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.w("FileManagerActivity", "Error closing stream", e);
        }
    }

    /**
     * Each message keeps the default what of 0 and carries the percentage under the key prog in
     * its data bundle.
     */
    public void sendProgress(int prog) {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("prog", prog);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        boolean b;
        // Starts from the activity's version check; the .update marker below can only switch this
        // on, never off.
        boolean update = activity.isVersionChanged();
        
        File jettyRoot = IJetty.__JETTY_DIR;
        
        //Make the basic directories
        if (!jettyRoot.exists()) {
            // The result of mkdirs is only logged, so a failure here does not stop the later
            // steps.
            b = jettyRoot.mkdirs();
            Log.i("FileManagerActivity", "Made " + IJetty.__JETTY_DIR + ": " + b);
        } else {
            Log.i("FileManagerActivity", IJetty.__JETTY_DIR + " exists");
            // A .update file in an existing root forces every resource copy and the console
            // cleanup on each run while the file remains.
            File always_update = new File(jettyRoot, ".update");
            boolean au = always_update.exists();
            if (au) {
                Log.i("FileManagerActivity", "Always Update tag found " + always_update);
                update=true;
            }
        }  
        
        sendProgress(10); 
        File work =  new File(jettyRoot, "work");
        if (!work.exists()) {
            b = work.mkdirs();
            Log.i("FileManagerActivity", "Made " +work+  ": " + b);
        } else {Log.i("FileManagerActivity", work+  " exists");}

        File tmp =  new File(jettyRoot, "tmp");
        if (!tmp.exists()) {
            b = tmp.mkdirs();
            Log.i("FileManagerActivity", "Made " +tmp+  ": " + b);
        } else {Log.i("FileManagerActivity", tmp+  " exists");}

        File webapps =  new File(jettyRoot, "webapps");
        if (!webapps.exists()) {
            b = webapps.mkdirs();
            Log.i("FileManagerActivity", "Made " +webapps+  ": " + b);
        } else {Log.i("FileManagerActivity", webapps+  " exists");}

        File etc =  new File(jettyRoot, "etc");
        if (!etc.exists()) {
            b = etc.mkdirs();
            Log.i("FileManagerActivity", "Made " +etc+  ": " + b);
        } else {Log.i("FileManagerActivity", etc+  " exists");}
  
        sendProgress(30); 
        File webdefault_xml = new File(etc, "webdefault.xml");
        // The copy runs when the file is missing or an update is due, and overwrites any existing
        // file.
        if (!webdefault_xml.exists() || update) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = activity.getResources().openRawResource(R.raw.webdefault);
                out = new FileOutputStream(webdefault_xml);
                IO.copy(in, out);
                Log.i("FileManagerActivity", "Loaded webdefault.xml");
            }
            catch (Exception e)
            {
                Log.e("FileManagerActivity", "Error loading webdefault.xml", e);
            }
            finally
            {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        
        sendProgress(40); 
        File realm_props = new File(etc, "realm.properties");
        // Same copy rule as webdefault.xml, using the realm_properties raw resource.
        if (!realm_props.exists() || update) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = activity.getResources().openRawResource(R.raw.realm_properties);
                out = new FileOutputStream(realm_props);
                IO.copy(in, out);
                Log.i("FileManagerActivity", "Loaded realm.properties");
            }
            catch (Exception e)
            {
                Log.e("FileManagerActivity", "Error loading realm.propeties", e);
            }
            finally
            {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
 
        sendProgress(50);         
        File keystore = new File(etc, "keystore");
        // Same copy rule, using the keystore raw resource.
        if (!keystore.exists() || update) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = activity.getResources().openRawResource(R.raw.keystore);
                out = new FileOutputStream(keystore);
                IO.copy(in, out);
                Log.i("FileManagerActivity", "Loaded keystore");
            }
            catch (Exception e)
            {
                Log.e("FileManagerActivity", "Error loading keystore", e);
            }
            finally
            {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        
        sendProgress(60); 
        File contexts =  new File(jettyRoot, "contexts");
        if (!contexts.exists()) {
            b = contexts.mkdirs();
            Log.i("FileManagerActivity", "Made " +contexts+  ": " + b);
        } else {Log.i("FileManagerActivity", contexts+  " exists");}
    

        sendProgress(70); 
        File console = new File(webapps, "console");
        // On update, the console webapp directory is deleted before its state is checked below.
        if (update) {
            Installer.deleteWebapp(console);
            Log.i("FileManagerActivity", "Cleaned console webapp for update");
        }
        boolean exists_console = console.exists();
        String [] files_console = console.list();
        if (!exists_console || files_console == null || files_console.length == 0)
        {
            Log.i("FileManagerActivity", "Loaded console webapp");
        }
        
        // Written only when the activity holds packageInfo.
        if (activity.packageInfo != null)
            activity.writeVersionCode(activity.packageInfo.versionCode);
        // 100 is sent even when earlier steps failed.
        sendProgress(100); 
    }
}
