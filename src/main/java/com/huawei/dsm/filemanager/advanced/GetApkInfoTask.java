/*
 * Fetches download information for a fixed set of companion apps from a server and caches it on
 * the device. The worker thread's run builds a JSON request that lists each app id with a version
 * and posts it through GetApkInfoHttpHelper to URL_DOWNLOAD_APK_INFO. When the response result
 * passes, it stores each returned ApkInfo by id in mApkInfoMap, hands the map to the listener, and
 * writes it to FileDSM/WebRecmdApps.xml on external storage. getInstance creates and starts a
 * shared thread that has no listener; the public constructor sets a listener and id but leaves
 * starting the thread to the caller. clear drops the shared reference, so the next getInstance
 * call runs a fresh fetch.
 */
package com.huawei.dsm.filemanager.advanced;

import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.filemanager.util.account.FusionField;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetApkInfoTask extends Thread {
    /**
     * Shared instance made by getInstance; clear sets it back to null so the next getInstance call
     * creates and starts a new fetch thread.
     */
    private static GetApkInfoTask mInstance = null;

    // 下载agent的版本信息的服务器响应结果
    public static final String RESPONSE_RESULT_SUCCESS = "0000";

    public static final String RESPONSE_RESULT_SERVER_ERROR = "1001 ";

    public static final String RESPONSE_RESULT_CLIENT_PARAMS_ERROR = "1002";

    public static final String RESPONSE_RESULT_SESSION_ERROR = "1008";

    public static final String HTTP_SERVER_CONSOLE = "Android_DSM_Console_war";

    public static final String DSM_NOTE_PAD = "Android_DSM_Notepad_apk";

    public static final String DSM_WAKA = "Android_DSM_Waka_apk";

    public static final String DSM_CARD = "Android_DSM_Card_apk";

    public static final String DSM_SCANNER = "Android_DSM_Scanner_apk";

    public static final String DSM_WEATHER = "Android_DSM_MojiWeather_apk";

    public static final String DSM_MAIL = "Android_DSM_AicoMail_apk";

    public static final String DSM_DISKANALYSIS = "Android_DSM_AicoDiskAnalysis_apk";

    public static final String DSM_TT_PLAYER = "Android_DSM_TT_PLAYER_apk";

    public static final String DSM_TT_BROWSER = "Android_DSM_TT_BROWSER_apk";

    public static final String AICO_BARCODE = "Android_DSM_AicoBarcode_apk";

    public static final String AICO_QUICKIMAGE = "Android_DSM_AicoQuickImage_apk";

    public static final String AICO_FILE_SAFE_BOX = "Android_AicoSafeBox_apk";

    /**
     * Called from the worker thread; it is null for the shared instance, in which case results
     * reach only mApkInfoMap and the XML file.
     */
    public GetApkInfoListener mListener;

    /**
     * Passed back unchanged to the listener with the map, so the caller can tell which request the
     * result belongs to.
     */
    public String apkID = "";

    /**
     * Maps each app id string to its DownloadApkInfoList.ApkInfo; if an id appears twice in the
     * response, its last entry wins.
     */
    private HashMap mApkInfoMap = new HashMap();

    private GetApkInfoTask() {

    }

    public GetApkInfoTask(GetApkInfoListener listener, String id) {
        mListener = listener;
        apkID = id;
    }

    /**
     * Each call deletes and rewrites the whole XML file from mApkInfoMap. The URL is XML-escaped;
     * other values are appended as they are.
     */
    private void createApkinfoFile() throws IOException {

        File dir = new File(Environment.getExternalStorageDirectory(), "FileDSM");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The old file is deleted and created again, so no entries from an earlier, longer
        // response are left behind.
        File WebRecmdAppsFile = new File(dir, "WebRecmdApps.xml");
        if (WebRecmdAppsFile.exists()) {
            WebRecmdAppsFile.delete();
        }
        WebRecmdAppsFile.createNewFile();

        StringBuffer sb = new StringBuffer(2000);
        sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n");
        sb.append("<apks>\r\n");

        // HashMap iteration order is unspecified, so the apk entries can appear in any order in
        // the file.
        for (Iterator keys = mApkInfoMap.keySet().iterator(); keys.hasNext();) {
            sb.append("    <apk>\r\n");
            Object obj = keys.next();
            DownloadApkInfoList.ApkInfo apkInfo = (DownloadApkInfoList.ApkInfo) mApkInfoMap.get(obj);
            sb.append("      <id>").append(apkInfo.id).append("</id>\r\n");
            // The optional pkgName element is written between id and url.
            addApkMoreInfo(sb,apkInfo.id);
            sb.append("      <url>").append(apkInfo.url == null ? null : TextUtils.htmlEncode(apkInfo.url)).append("</url>\r\n");
            sb.append("      <version>").append(apkInfo.version).append("</version>\r\n");
            sb.append("    </apk>\r\n");
        }
        sb.append("</apks>");
        Log.d("wyg", "xml-------->>" + sb.toString());

        // PrintWriter(File) encodes the text with the platform default charset.
        PrintWriter p = new PrintWriter(WebRecmdAppsFile);
        p.print(sb.toString());
        p.flush();
        p.close();
    }
    
    /**
     * 根据应用ID追加对应的包名节点
     *
     *@param sb
     *@param id
     */
    private void addApkMoreInfo(StringBuffer sb, String id) {
	
	// The console id, and any id not listed here, gets no pkgName element; for example, DSM_WAKA
	// adds com.huawei.dsm.messenger.
	if (!HTTP_SERVER_CONSOLE.equals(id)) {
	    if(DSM_NOTE_PAD.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.android.dsm.notepad").append("</pkgName>\r\n");
	    } else if(DSM_WAKA.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.messenger").append("</pkgName>\r\n");
	    } else if(DSM_CARD.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.android.dsm.ecard").append("</pkgName>\r\n");
	    } else if(DSM_SCANNER.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.scanner.client.android").append("</pkgName>\r\n");
	    } else if(DSM_WEATHER.equals(id)) {
		sb.append("      <pkgName>").append("com.moji.mjweather").append("</pkgName>\r\n");
	    } else if(DSM_MAIL.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.mail").append("</pkgName>\r\n");
	    } else if(DSM_DISKANALYSIS.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.diskanalysis").append("</pkgName>\r\n");
	    } else if(DSM_TT_PLAYER.equals(id)) {
		sb.append("      <pkgName>").append("com.tiantian.android.player").append("</pkgName>\r\n");
	    } else if(DSM_TT_BROWSER.equals(id)) {
		sb.append("      <pkgName>").append("com.tiantianmini.android.browser").append("</pkgName>\r\n");
	    } else if(AICO_BARCODE.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.qrcodegenerator").append("</pkgName>\r\n");
	    } else if(AICO_QUICKIMAGE.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.aicoquickimage").append("</pkgName>\r\n");
	    } else if(AICO_FILE_SAFE_BOX.equals(id)) {
		sb.append("      <pkgName>").append("com.huawei.dsm.aicofileprotector").append("</pkgName>\r\n");
	    }
	}
    }

    public static void clear() {
    	mInstance = null;
	}

    /**
     * Synchronized so that two callers cannot each create and start a thread; the private
     * constructor leaves mListener null and apkID empty.
     */
    public static synchronized GetApkInfoTask getInstance() {
        if (null == mInstance) {
            mInstance = new GetApkInfoTask();
            mInstance.start();

        }
        return mInstance;
    }

    /**
     * 创建头部信息
     * 
     * @return
     * @throws JSONException
     */
    protected JSONObject createHeader() throws JSONException {
        Log.i("GetApkInfoTask", "create header");
        // Despite its name, the method builds the whole request: top-level header fields, a
        // device_info object and the body with the app list.
        JSONObject header = new JSONObject();
        header.put("engine_id", Build.DEVICE);
        // The current time in milliseconds, as a string, gives each request its own sequence id.
        header.put("sequence_id", System.currentTimeMillis() + "");
        header.put("type", "appdownload");
        header.put("user_id", FusionField.userId);

        JSONObject deviceinfo = new JSONObject();
        deviceinfo.put("model", Build.DEVICE);
        // The screen size is a fixed value and is not read from the device.
        deviceinfo.put("screen", "320*480");
        header.put("device_info", deviceinfo);

        JSONObject body = new JSONObject();

        JSONObject console = new JSONObject();
        console.put("id", HTTP_SERVER_CONSOLE);
        console.put("version", "1.0.11");

        // accumulate stores the first object directly under apps and turns the value into a
        // JSONArray from the second call on, so the body sends apps as an array of thirteen id and
        // version entries in this order.
        body.accumulate("apps", console);

        JSONObject notepad = new JSONObject();
        notepad.put("id", DSM_NOTE_PAD);
        notepad.put("version", "1.0.11");

        body.accumulate("apps", notepad);

        JSONObject waka = new JSONObject();
        waka.put("id", DSM_WAKA);
        waka.put("version", "1.0.00");

        body.accumulate("apps", waka);

        JSONObject card = new JSONObject();
        card.put("id", DSM_CARD);
        card.put("version", "1.0.00");

        body.accumulate("apps", card);

        JSONObject scanner = new JSONObject();
        scanner.put("id", DSM_SCANNER);
        scanner.put("version", "0.9.00");

        body.accumulate("apps", scanner);

        JSONObject weather = new JSONObject();
        weather.put("id", DSM_WEATHER);
        weather.put("version", "1.00.00");

        body.accumulate("apps", weather);
        
        JSONObject mail = new JSONObject();
        mail.put("id", DSM_MAIL);
        mail.put("version", "1.00.00");

        body.accumulate("apps", mail);
        
        JSONObject diskanalysis = new JSONObject();
        diskanalysis.put("id", DSM_DISKANALYSIS);
        diskanalysis.put("version", "00.09.00");

        body.accumulate("apps", diskanalysis);
        
        JSONObject ttPlayer = new JSONObject();
        ttPlayer.put("id", DSM_TT_PLAYER);
        ttPlayer.put("version", "0.09.00");

        body.accumulate("apps", ttPlayer);
        
        JSONObject browser = new JSONObject();
        browser.put("id", DSM_TT_BROWSER);
        browser.put("version", "00.09.00");

        body.accumulate("apps", browser);
        
        JSONObject tt_barcode = new JSONObject();
        tt_barcode.put("id", AICO_BARCODE);
        tt_barcode.put("version", "0.0.9");

        body.accumulate("apps", tt_barcode);
        
        JSONObject quickImage = new JSONObject();
        quickImage.put("id", AICO_QUICKIMAGE);
        quickImage.put("version", "0.0.9");

        body.accumulate("apps", quickImage);
        
        JSONObject filebox = new JSONObject();
        filebox.put("id", AICO_FILE_SAFE_BOX);
        filebox.put("version", "0.0.9");

        body.accumulate("apps", filebox);
        
        header.put("body", body);

        return header;
    }

    /**
     * Returns the live map, not a copy; it is filled on the worker thread, so it stays empty until
     * run has received a passing response.
     */
    public HashMap getApkInfoMap() {
        return mApkInfoMap;
    }

    public synchronized void run() {
        try {
            // Gives this thread a Looper, so Looper.myLooper() in the finally block returns a
            // looper and not null.
            Looper.prepare();
            JSONObject header = createHeader();
            if (null != header && !TextUtils.isEmpty(header.toString())) {
                // getBytes uses the platform default charset.
                byte[] packet = header.toString().getBytes();
                GetApkInfoHttpHelper http = new GetApkInfoHttpHelper(packet,
                        NotepadServerConstants.URL_DOWNLOAD_APK_INFO);
                DownloadApkInfoList apkInfoList = http.getApkInfoList();

                // The check passes when result is 0000 or one of its trailing substrings, such as
                // 00; a null list or any other result goes to getApkInfoFail.
                if (null != apkInfoList && RESPONSE_RESULT_SUCCESS.endsWith(apkInfoList.result)) {
                    for (int i = 0; i < apkInfoList.body.apps.length; i++) {
                        mApkInfoMap.put(apkInfoList.body.apps[i].id, apkInfoList.body.apps[i]);

                    }
                    // The listener receives the map before the file is written, so a file error
                    // below does not prevent the callback; the catch only prints that error.
                    if (null != mListener) {
                        mListener.setApkInfoMap(mApkInfoMap, apkID);
                    }
                    createApkinfoFile();
                } else {
                    if (null != mListener) {
                        mListener.getApkInfoFail();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, whether from JSON, the HTTP helper or file writing, is only printed;
            // the listener is not told in this case.
            e.printStackTrace();
        } finally {

            // Looper.loop() handles what is already queued and returns, so this thread ends, even
            // after an exception.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

    }
}
