/*
 * Loads the installed non-system applications once, on a thread of its own, as AppItem entries
 * with icons and labels. getInstance creates and starts the single loader on first use.
 * loadPackages first tries the list saved by ApkListStorage; only when that yields null does it
 * query PackageManager, sort the items and save them. Readers check the volatile loaded flag and
 * read packages.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.huawei.dsm.filemanager.util.model.AppInfo;
import com.huawei.dsm.filemanager.util.model.AppList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageListLoader extends Thread {
    private static PackageListLoader instance;
    /**
     * Static and replaced by every getInstance call, so lookups use the most recent context given.
     */
    private static Context appContext;
    /**
     * False while loading; set to true once packages holds the cached or freshly built list.
     */
    public volatile boolean loaded = false;
    public volatile List packages = new ArrayList();

    /**
     * Synchronized so that concurrent first calls create and start only one thread; later calls
     * only update appContext.
     */
    public static synchronized PackageListLoader getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new PackageListLoader();
            instance.start();
        }

        return instance;
    }

    /**
     * Returns null when no saved file exists or its list is null or empty, which makes
     * loadPackages query the system instead. A saved entry whose package can no longer be found is
     * logged and skipped, so a non-null but empty list can be returned, and it is then used as is.
     */
    public static List loadCachedList()
    {
        if (new File(com.huawei.dsm.filemanager.packagemanager.util.ApkListStorage.FILE_PATH).exists())
        {
            AppList applist = com.huawei.dsm.filemanager.packagemanager.util.ApkListStorage.read();
            if ((applist.files != null) && (applist.files.size() > 0))
            {
                List apps = new ArrayList();
                PackageManager pm = appContext.getPackageManager();
                for (AppInfo a : (ArrayList<AppInfo>) applist.files)
                {
                    PackageInfo p = null;
                    try {
                        p = pm.getPackageInfo(a.packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Log.i("GetPackageInfoTask", "get local apk list error");
                    }
                if (p != null)
                {
                    Drawable icon = pm.getApplicationIcon(p.applicationInfo);
                    apps.add(new AppItem(icon, a.name, p));
                }
                }
                return apps;
            }
        }
        return null;
    }

    public List getPackages() {
        return this.packages;
    }

    public void setPackages(List mPackages) {
        this.packages = mPackages;
    }

    public void loadPackages() {
        // Reset first so readers see the list as pending while it is replaced.
        this.loaded = false;
        this.packages = loadCachedList();      
        if (packages == null)
        {
            PackageManager packageManager = appContext.getPackageManager();
            List packages = packageManager.getInstalledPackages(0);
            List appItems = new ArrayList();
            for (int i = 0; i < packages.size(); ++i)
            {
                PackageInfo p = (PackageInfo)packages.get(i);
                // Apps whose source directory lies under /system are left out.
                if (!p.applicationInfo.sourceDir.startsWith("/system"))
                {
                String appName = packageManager.getApplicationLabel(p.applicationInfo).toString();
                Drawable icon = packageManager.getApplicationIcon(p.applicationInfo);  
                appItems.add(new AppItem(icon, appName, (PackageInfo)packages.get(i)));
                }
            }
            // Ordered by AppItem's natural ordering before being stored and saved.
            Collections.sort(appItems);

            setPackages(appItems);

            if (getPackages() != null)
            {
                Log.i("jdoe", "no local file data and save data to local file");
                // Saving the built list lets the next load take the cached path.
                com.huawei.dsm.filemanager.packagemanager.util.ApkListStorage.save(getPackages());
            }
            
            this.loaded = true;
        }else{
            Log.i("jdoe", "load from local file");
            this.loaded = true;
        }
    }

    @Override
    public synchronized void run() {
        loadPackages();
        super.run();
    }
}
