/*
 * Drives the local web server feature: it decides whether the web resources must be downloaded,
 * asks the user, and then signals the AdvancedFeatures screen to start or stop the server.
 * startOrStopHttp is the entry point; when no download is running and the resources are not ready,
 * it queries the server through HttpServerLoad and passes the parsed entity to downloadHttpSrc.
 * downloadHttpSrc weighs the versions and whether resources are present, then either opens
 * DownloadManagerActivity or calls downloadFinish2StartOrStopHttp. That method unpacks a
 * downloaded zip into the DSMWeb folder on external storage and posts the start command. One
 * shared instance and one static context serve all calls.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.AdvancedFeatures;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;
import com.huawei.dsm.filemanager.util.network.DataCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HttpServerUtil implements DownloadStatusListener, Serializable {

    private static final long serialVersionUID = 1L;

    /** Http source download success. */
    public static final int HTTP_RESULT_OK = 0;

    /** Download http source param flag. */
    public static final String HTTP_SRC_DOWNLOAD_FALG = "httpdown";

    /** Wheather the app execute http server method for the first time. */
    public static boolean http_src_download_first = true;

    /** The download status when use lan service tool.0 much done: no source code/1 running/2 done. */
    private int setupState = -1;

    /** Context used for toasts, dialogs and starting activities. */
    static Context context = null;

    /** Please wait for dialog. */
    private ProgressDialog progressDialog;

    /** Setup done flag. */
    public final static int __SETUP_DONE = 2;

    /** SetupProgressDialog flag. */
    public static final int __SETUP_PROGRESS_DIALOG = 0;

    /** Setup not done flag. */
    public final static int __SETUP_NOTDONE = 0;

    /** Setup running flag. */
    public final static int __SETUP_RUNNING = 1;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static HttpServerUtil httpServerUtil = null;

    /** Whether the upgrade check should be repeated. */
    public static boolean is_check_upgrade_again = true;

    private DownloadListener mDownloadListener;

    /**
     * Set through setDownloadStatus; while true, startOrStopHttp opens the download manager
     * instead of starting anything.
     */
    private boolean downLoadStaus = false;

    private long httpLastTime = System.currentTimeMillis();

    private long ftpLastTime = System.currentTimeMillis();

    private HttpServerUtil() {

    }

    /**
     * Unpacks every entry of the zip at inPath_zip under outPath_dir. Each target's canonical path
     * must stay inside outPath_dir, so an entry such as "../x" is skipped. Directories are
     * created, existing files are deleted and rewritten, and missing parent folders are made
     * first. A failure on one entry closes its output stream and moves on to the next entry, while
     * a failure opening the zip ends the whole extraction.
     */
    private void copyFile(String outPath_dir, String inPath_zip) {

        System.out.println("copyFile---------->>>");
        InputStream is = null;
        ZipInputStream zipIs = null;
        FileOutputStream fos = null;
        try {
            File zipFile = new File(inPath_zip);

            is = new FileInputStream(zipFile);

            zipIs = new ZipInputStream(is);
            ZipEntry entry = null;
            // The canonical base is computed once, so every entry is checked against the same
            // resolved folder.
            String basePath = new File(outPath_dir).getCanonicalPath();

            while ((entry = zipIs.getNextEntry()) != null) {
                String zipName = entry.getName();
                try {
                    if (entry.isDirectory()) {

                        File filePath = new File(outPath_dir + "/" + zipName);
                        if (!isInsideDir(basePath, filePath)) {
                            continue;
                        }
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        continue;
                    }
                    File iFile = new File(outPath_dir + "/" + zipName);
                    if (!isInsideDir(basePath, iFile)) {
                        continue;
                    }
                    if (iFile.exists()) {
                        iFile.delete();
                    }
                    if (!iFile.exists()) {
                        File iFileTemp = iFile.getParentFile();
                        iFileTemp.mkdirs();
                        iFile.createNewFile();
                    }
                    fos = new FileOutputStream(iFile);
                    // Copies the current entry one byte at a time; read returns -1 at the end of
                    // this entry, not at the end of the whole zip.
                    while (true) {
                        int off = zipIs.read();
                        if (off == -1) {
                            break;
                        }
                        fos.write(off);
                    }
                    fos.close();
                } catch (Exception e) {
                    if (fos != null)
                        fos.close();
                }
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
            try {
                if (zipIs != null)
                    zipIs.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compares dotted versions part by part, padding the shorter one with "0", and returns a
     * negative, zero or positive value. Numeric parts compare as numbers, so "1.10" against "1.9"
     * is positive and "1.2" against "1.2.0" gives 0. A part that is not a number makes that
     * position compare as text, so "1.2a" against "1.2b" is negative.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.valueOf(x.trim()).compareTo(Long.valueOf(y.trim()));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * True when file resolves to basePath itself or to something below it. The separator is added
     * to the prefix so that a sibling such as "/data/webx/a" does not match the base "/data/web".
     */
    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Reuses one instance but replaces the static context on every call, so later dialogs, toasts
     * and activity starts use the most recent caller's context.
     */
    public static HttpServerUtil getInstance(Context ct) {
        if (httpServerUtil == null) {
            httpServerUtil = new HttpServerUtil();
        }
        context = ct;
        return httpServerUtil;
    }

    private boolean isHttpReady() {
        return false;
    }

    private boolean isWifiEnable() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return WifiManager.WIFI_STATE_ENABLED == wm.getWifiState();
    }

    private void unStartWiFi() {
        Toast.makeText(context, R.string.plz_strat_wifiservice, Toast.LENGTH_LONG).show();
    }

    final void unfinished() {
        Toast.makeText(context.getApplicationContext(), R.string.unfinished_feature, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null or empty input does nothing; otherwise the zip is extracted into the DSMWeb folder of
     * external storage, the same folder that isHttpSrcExists checks.
     */
    public void decompressHttpSrc(String httpfile) {
        System.out.println("decompressHttpSrc-------------->>>>>");
        if (httpfile != null && !"".equals(httpfile)) {

            final String dstDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DSMWeb";
            copyFile(dstDir, httpfile);
        }
    }

    /**
     * execute after download finish and use source code.
     */
    public void downloadFinish2StartOrStopHttp(String path) {
        // With a null path, as passed from the dialogs and from startOrStopHttp, extraction is
        // skipped and only the start command is sent.
        decompressHttpSrc(path);
        // The context must be an AdvancedFeatures activity, or this cast fails.
        Handler tmpHandler = ((AdvancedFeatures) context).getHandler();
        Message m = tmpHandler.obtainMessage();
        // command code handled by the AdvancedFeatures handler
        m.arg1 = 1;
        tmpHandler.sendMessage(m);
        // After the first start, startOrStopHttp skips the server query whenever the DSMWeb folder
        // exists.
        http_src_download_first = false;
    }

    /**
     * the function is used judge to whether need download the lan client when click the button web settup.
     */
    public void downloadHttpSrc(HttpServerResultEntity entity) {
        try {
            // A newer server version always prompts. Otherwise a missing DSMWeb folder prompts
            // with the standard message, and an existing folder starts the server at once.
            if (isHttpSrcNewVersion(entity.getVersion(), "com.huawei.dsm.filemanager")) {
                new AlertMsgDialog(context, null, new IDialogCallback() {

                    // Confirm opens the download manager with the entity and a listener wrapping
                    // this instance, both passed as Serializable extras.
                    public void onConfirm(Object obj) {
                        HttpServerResultEntity tResultEntity = (HttpServerResultEntity) obj;
                        Intent tIntent = new Intent();
                        tIntent.setClass(context, DownloadManagerActivity.class);
                        Bundle tBundle = new Bundle();
                        tBundle.putSerializable("load_entity", tResultEntity);
                        tBundle.putSerializable("listener", new HttpDownloadListenre(HttpServerUtil.this));
                        tIntent.putExtras(tBundle);
                        context.startActivity(tIntent);
                    }

                    // Declining the update still starts the server when older resources are
                    // present; otherwise only a notice is shown.
                    public void onCancel() {
                        if (isHttpSrcExists()) {
                            downloadFinish2StartOrStopHttp(null);
                        } else {
                            unfinished();
                        }
                    }
                }).setResultEntity(entity).show();
            } else if (!isHttpSrcExists()) {
                new AlertMsgDialog(context, context.getString(R.string.dialog_msg_body), new IDialogCallback() {

                    public void onConfirm(Object obj) {
                        HttpServerResultEntity tResultEntity = (HttpServerResultEntity) obj;

                        Intent tIntent = new Intent();
                        tIntent.setClass(context, DownloadManagerActivity.class);
                        Bundle tBundle = new Bundle();
                        tBundle.putSerializable("load_entity", tResultEntity);
                        tBundle.putSerializable("listener", new HttpDownloadListenre(HttpServerUtil.this));
                        tIntent.putExtras(tBundle);
                        context.startActivity(tIntent);
                    }

                    // Without resources there is nothing to start, so cancel does nothing.
                    public void onCancel() {

                    }
                }).setResultEntity(entity).show();
            } else {
                downloadFinish2StartOrStopHttp(null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean getDownloadStatus() {
        return this.downLoadStaus;
    }

    /**
     * Judge whether the source code of apk exists.
     * 
     * @return if the source code exists return true,else return false.
     */
    public boolean isHttpSrcExists() {
        boolean result = false;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DSMWeb";
            File dirFile = new File(path);
            result = dirFile.exists();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Judge whether the given version is newer than the installed version of the apk.
     * 
     * @return true if the given version is greater than the installed version, else false.
     */
    public boolean isHttpSrcNewVersion(String newVersion, String manifestPackageName) {
        boolean result = false;
        try {
            PackageManager manager = context.getPackageManager();
            // The installed version of this app's own package is the baseline. Any exception,
            // including a missing package or a null newVersion, yields false.
            PackageInfo info = manager.getPackageInfo("com.huawei.dsm.filemanager",
                    PackageManager.GET_ACTIVITIES);

            String version = info == null ? "" : String.valueOf(info.versionName);
            // For example, server "2.1" against installed "2.0.3" compares 1 against 0 at the
            // second part, which is positive, so an update is offered.
            if (compareVersions(newVersion, version) > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            System.out.println(e.getMessage());
        }
        return result;
    }

    @Override
    public void setDownloadStatus(boolean isDownLoad) {
        this.downLoadStaus = isDownLoad;
    }

    /**
     * Start or stop http server.
     */
    public void startOrStopHttp() {
        // A running download takes priority: the user is shown its progress instead of a second
        // request being made.
        if (getDownloadStatus()) {
            Intent tIntent = new Intent();
            tIntent.setClass(context, DownloadManagerActivity.class);
            context.startActivity(tIntent);
        } else if (!http_src_download_first && isHttpSrcExists()) {// judge wether the source code exists or not,wether is frist
                                                                   // execute the button or not.
            downloadFinish2StartOrStopHttp(null);
        } else {// request the source info from the server.
            // HttpServerLoad keeps only the callback built on the first call; because each such
            // callback calls back into this shared instance, later requests behave the same way.
            HttpServerLoad.getInstance(new DataCallback() {

                @Override
                public void setData(int tag, Object obj) {
                    // Tag 0 carries the parsed entity; tags 1 and 2, from request or parse
                    // failures, only show the unfinished notice.
                    if (tag == 0) {
                        HttpServerResultEntity entity = (HttpServerResultEntity) obj;
                        Log.d("md", entity.toString());
                        downloadHttpSrc(entity);
                    } else {
                        unfinished();
                    }
                }
            }).getHttpServerInfo(null, "");
        }
    }
}
