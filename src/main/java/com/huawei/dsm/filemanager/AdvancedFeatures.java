/*
 * Shows a two-page, swipeable grid of tiles that start server, transfer and storage screens, open
 * companion apps, show web pages in an embedded WebView, or share and send feedback. Tile taps
 * arrive as positions in openFirstGridItem and openSecondGridItem. Companion apps go through
 * launchOrUpdateApp, which compares the installed version with download info cached by
 * GetApkInfoTask and then launches the app, offers an update, or fetches the info so
 * showDownloadDialog can offer a download. The HTTP server tile has its own path in
 * openHttpServer, which reads the installed console version from a file under IJetty.__JETTY_DIR.
 * Swipes over either grid feed a GestureDetector that flips pages and moves the page indicator,
 * and the Back key closes the WebView before a two-press exit.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.advanced.AlertMsgDialog;
import com.huawei.dsm.filemanager.advanced.DownloadApkInfoList.ApkInfo;
import com.huawei.dsm.filemanager.advanced.FTPServerActivity;
import com.huawei.dsm.filemanager.advanced.GetApkInfoTask;
import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.advanced.RecommendActivity;
import com.huawei.dsm.filemanager.advanced.SafeBoxEntranceActivity;
import com.huawei.dsm.filemanager.advanced.storestatus.PhoneStoreStatusActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;
import com.huawei.dsm.filemanager.http.IJetty;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.VersionUtils;
import com.huawei.dsm.filemanager.util.network.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own gesture listener and touch listener: onTouch forwards grid touches to a
 * GestureDetector built with this activity, and only onFling acts, while the other gesture
 * callbacks return false or do nothing.
 */
public class AdvancedFeatures extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Tiles of the first grid, each a map with keys adv_grid_img (drawable id) and adv_grid_text
     * (label) read by a SimpleAdapter; updateServerIcon edits entries 0 and 1 in place, so the
     * HTTP and FTP tiles must stay first.
     */
    private List gridItems1;
    /**
     * Tiles of the second grid, with the same map layout; the recommend tile is appended last only
     * when showRecommend is true.
     */
    private List gridItems2;
    private GridView featureGrid1, featureGrid2;
    private ViewFlipper pageFlipper;
    private LinearLayout pageFlag;
    private WebView webView;
    private LinearLayout webLinkLayout;
    private ImageButton dismissButton;
    private TextView webViewTitle;
    /**
     * Index of the selected dot in pageFlag, kept in step with the ViewFlipper's page by
     * showNextPageIcon and showPreviousPageIcon; it starts at 0 to match the dot selected in
     * onCreate.
     */
    private int currentPage = 0;
    private GestureDetector gestureDetector;
    DownloadStatusHolder sharedHelper;
    /**
     * Read by buildGridItems to decide whether the recommend tile is added; this class only ever
     * sets it to true.
     */
    private boolean showRecommend = true;

    public static boolean enabled = false;
    /**
     * Static, so an armed first Back press is remembered across instances of this activity in the
     * process; it is reset only when the second press finishes the activity.
     */
    private static Boolean exitPending = false;
    
    /**
     * Application context assigned at the end of onCreate; toasts, network checks and feedback
     * strings use it, so those paths need onCreate to have run.
     */
    public Context appContext;

    /**
     * Returns 1, 0 or -1 for greater, equal or less; isUpdateAvailable switches on exactly these
     * three values, so any other return would fall into its default branches and leave the result
     * false.
     */
    private int compareInts(int lhs, int rhs)
    {
        if (lhs > rhs)
        {
            return 1;
        }
        else if (lhs == rhs)
        {
            return 0;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Root URL of the page last opened by openFirstGridItem; goBackInWebView steps back only while
     * the current URL still starts with it.
     */
    private String webUrl;

    /**
     * Sets the title, configures the WebView (JavaScript, database and DOM storage, file access,
     * zoom controls and plugins on; multiple windows off; no cache), attaches a WebLinkClient,
     * loads the URL and then asks for the panel to be shown.
     */
    private void loadWebPage(String url, String title)
    {
        webViewTitle.setText(title);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setBuiltInZoomControls(true);
        s.setPluginsEnabled(true);
        s.setSupportMultipleWindows(false);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 17 and up this activity itself is exposed to page scripts under the name
        // AdvancedFeatures; below that no interface is added.
        if (Build.VERSION.SDK_INT >= 17)
        {
            webView.addJavascriptInterface(this, "AdvancedFeatures");
        }
        webView.setWebViewClient(new WebLinkClient(this));
        webView.loadUrl(url);
        setWebViewVisible(true);
    }

    /**
     * Shows a short toast only when interactionMode is false; with true the message is dropped.
     */
    void showMessage(String message, boolean interactionMode)
    {
        if (!interactionMode)
        {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a request to show while the panel is hidden takes the first branch; any other call,
     * including true while the panel is already showing, blanks and hides it.
     */
    private void setWebViewVisible(boolean visible)
    {
        if (visible && !isWebViewShowing())
        {
            webLinkLayout.setVisibility(View.VISIBLE);
            webView.requestFocus();
        }
        else
        {
            // Loading empty HTML first replaces the visible page before cache, form data, history,
            // view and SSL choices are cleared, so the next loadWebPage starts with no back
            // history for goBackInWebView to follow.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearView();
            webView.clearSslPreferences();
            webLinkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; the
     * catch leaves packageInfo null, which maps to false.
     */
    private boolean isPackageInstalled(String packageName)
    {
        ApplicationInfo packageInfo = null;
        PackageManager manager = getPackageManager();
        try
        {
            packageInfo = manager.getApplicationInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packageInfo == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Compares two "x.y.z" version strings; true when the remote one is newer.
     */
    private boolean isUpdateAvailable(String localVersion, String remoteVersion)
    {
        boolean needUpdate = false;
        Log.e("version compare", "local version:" + localVersion + ",remote version:"
                + remoteVersion);
        // A null input, or anything other than exactly three dot-separated parts on either side,
        // leaves the answer false. Example: local 1.2.3 against remote 1.3.0 ties on the first
        // part (0), then 2 against 3 gives -1, so the result is true; 2.0.0 against 1.9.9 stops at
        // 1 on the first part and stays false.
        if (localVersion != null && remoteVersion != null)
        {
            String[] localStrings = localVersion.split("\\.");
            String[] remoteStrings = remoteVersion.split("\\.");
            if (localStrings.length == 3 && remoteStrings.length == 3)
            {
                // A part that is not a number makes parseInt throw before any assignment, so the
                // catch returns the default false; equal versions also give false.
                try
                {
                    // Each lower part is compared only when all higher parts are equal (case 0);
                    // the default branches are never reached because compareInts returns only 1, 0
                    // or -1.
                    switch (compareInts(Integer.parseInt(localStrings[0]),
                            Integer.parseInt(remoteStrings[0])))
                    {
                        case 1:
                            needUpdate = false;
                            break;
                        case 0:
                            switch (compareInts(Integer.parseInt(localStrings[1]),
                                    Integer.parseInt(remoteStrings[1])))
                            {
                                case 1:
                                    needUpdate = false;
                                    break;
                                case 0:
                                    switch (compareInts(Integer.parseInt(localStrings[2]),
                                            Integer.parseInt(remoteStrings[2])))
                                    {
                                        case 1:
                                            needUpdate = false;
                                            break;
                                        case 0:
                                            needUpdate = false;
                                            break;
                                        case -1:
                                            needUpdate = true;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case -1:
                                    needUpdate = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case -1:
                            needUpdate = true;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return needUpdate;
    }

    /**
     * Reuses the ApkInfo already cached by GetApkInfoTask for this id and shows it with the
     * dialog_msg_body text; without a cached entry it starts a GetApkInfoTask whose
     * ApkInfoCallback receives the result for this activity.
     */
    private void fetchApkInfo(String id)
    {
        if (GetApkInfoTask.getInstance().getApkInfoMap() != null
                && GetApkInfoTask.getInstance().getApkInfoMap().get(id) != null)
        {
            ApkInfo apkInfo = (ApkInfo) GetApkInfoTask.getInstance().getApkInfoMap().get(id);
            showApkInfoDialog(apkInfo, R.string.dialog_msg_body);
        }
        else
        {
            GetApkInfoTask getApkInfoTask = new GetApkInfoTask(new ApkInfoCallback(this), id);
            getApkInfoTask.start();
        }
    }

    /**
     * One id is started through an explicit component taken from getComponentClass, with
     * FLAG_ACTIVITY_NEW_TASK; every other id uses the package's launch intent from PackageManager.
     */
    final void launchApp(String appId)
    {
        Intent launchIntent;
        if ("Android_DSM_Waka_apk".equals(appId))
        {
            launchIntent = new Intent();
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = new ComponentName(getAppPackageName(appId),
                    getComponentClass(appId));
            launchIntent.setComponent(componentName);
        }
        else
        {
            launchIntent = getPackageManager().getLaunchIntentForPackage(getAppPackageName(appId));
        }
        startActivity(launchIntent);
    }

    /**
     * Maps an app id to the activity class name used for an explicit launch; unknown ids give
     * null. launchApp reads it for a single id only.
     */
    private String getComponentClass(String appId)
    {
        if ("Android_DSM_Notepad_apk".equals(appId))
        {
            return "com.huawei.android.dsm.notepad.MainActivity";
        }
        if ("Android_DSM_Waka_apk".equals(appId))
        {
            return "com.huawei.dsm.messenger.Main";
        }
        if ("Android_DSM_Card_apk".equals(appId))
        {
            return "com.huawei.android.dsm.ecard.MainActivity";
        }
        if ("Android_DSM_Scanner_apk".equals(appId))
        {
            return "com.huawei.dsm.scanner.client.android.CaptureActivity";
        }
        if ("Android_DSM_MojiWeather_apk".equals(appId))
        {
            return "com.moji.mjweather.MainActivity";
        }
        if ("Android_DSM_AicoMail_apk".equals(appId))
        {
            return "com.huawei.dsm.mail.activity.Accounts";
        }
        if ("Android_DSM_AicoDiskAnalysis_apk".equals(appId))
        {
            return "com.huawei.dsm.diskanalysis";
        }
        if ("Android_DSM_AicoBarcode_apk".equals(appId))
        {
            return "com.huawei.dsm.qrcodegenerator.decode.CaptureActivity";
        }
        return null;
    }

    /**
     * Maps an app id to its package name, used both for the version lookup in launchOrUpdateApp
     * and for launching; ids not listed, such as the console id, return null.
     */
    private String getAppPackageName(String appId)
    {
        if ("Android_DSM_Notepad_apk".equals(appId))
        {
            return "com.huawei.android.dsm.notepad";
        }
        if ("Android_DSM_Waka_apk".equals(appId))
        {
            return "com.huawei.dsm.messenger";
        }
        if ("Android_DSM_Card_apk".equals(appId))
        {
            return "com.huawei.android.dsm.ecard";
        }
        if ("Android_DSM_Scanner_apk".equals(appId))
        {
            return "com.huawei.dsm.scanner.client.android";
        }
        if ("Android_DSM_MojiWeather_apk".equals(appId))
        {
            return "com.moji.mjweather";
        }
        if ("Android_DSM_AicoMail_apk".equals(appId))
        {
            return "com.huawei.dsm.mail";
        }
        if ("Android_DSM_AicoDiskAnalysis_apk".equals(appId))
        {
            return "com.huawei.dsm.diskanalysis";
        }
        if ("Android_DSM_AicoBarcode_apk".equals(appId))
        {
            return "com.huawei.dsm.qrcodegenerator";
        }
        if ("Android_DSM_AicoQuickImage_apk".equals(appId))
        {
            return "com.huawei.dsm.aicoquickimage";
        }
        if ("Android_AicoSafeBox_apk".equals(appId))
        {
            return "com.huawei.dsm.fileprotector";
        }
        return null;
    }

    /**
     * Rebuilds both tile lists from scratch; the HTTP and FTP tiles take their closed drawable
     * when the server activity's static status equals 3. The insertion order here is the position
     * order handled by openSecondGridItem (first list, twelve tiles) and openFirstGridItem (second
     * list, up to eight), so moving a tile means changing the matching switch case too.
     */
    private void buildGridItems()
    {
        gridItems1 = new ArrayList();
        HashMap item3 = new HashMap();
        item3.put(
                "adv_grid_img",
                HTTPServerActivity.httpServerStatus == 3 ? R.drawable.adv_http_close
                        : R.drawable.adv_http);
        item3.put("adv_grid_text", getString(R.string.adv_grid_httpserver));
        gridItems1.add(item3);

        HashMap item13 = new HashMap();
        item13.put(
                "adv_grid_img",
                FTPServerActivity.ftpServerStatus == 3 ? R.drawable.adv_ftp_close
                        : R.drawable.adv_ftp);
        item13.put("adv_grid_text", getString(R.string.adv_grid_ftpserver));
        gridItems1.add(item13);

        HashMap item4 = new HashMap();
        item4.put("adv_grid_img", R.drawable.adv_upload);
        item4.put("adv_grid_text", getString(R.string.adv_grid_upload_manager));
        gridItems1.add(item4);

        HashMap item5 = new HashMap();
        item5.put("adv_grid_img", R.drawable.adv_download);
        item5.put("adv_grid_text", getString(R.string.adv_grid_download_manager));
        gridItems1.add(item5);
        HashMap item6 = new HashMap();

        item6.put("adv_grid_img", R.drawable.adv_website);
        item6.put("adv_grid_text", getString(R.string.adv_website));
        gridItems1.add(item6);
        
        HashMap item10 = new HashMap();
        item10.put("adv_grid_img", R.drawable.adv_grid_dsm_scanner);
        item10.put("adv_grid_text", getString(R.string.adv_grid_dsm_scanner));
        gridItems1.add(item10);
        
        HashMap item1 = new HashMap();
        item1.put("adv_grid_img", R.drawable.adv_grid_dsm_barcode);
        item1.put("adv_grid_text", getString(R.string.adv_grid_dsm_barcode));
        gridItems1.add(item1);

        HashMap item9 = new HashMap();
        item9.put("adv_grid_img", R.drawable.adv_disk_analysis);
        item9.put("adv_grid_text", getString(R.string.adv_grid_dsm_diskanalysis));
        gridItems1.add(item9);
        HashMap item10_1 = new HashMap();
        item10_1.put("adv_grid_img", R.drawable.adv_grid_quick_image);
        item10_1.put("adv_grid_text", getString(R.string.adv_grid_dsm_quickimage));
        gridItems1.add(item10_1);

        HashMap item12 = new HashMap();
        item12.put("adv_grid_img", R.drawable.adv_notepad);
        item12.put("adv_grid_text", getString(R.string.adv_grid_textedit_manager));
        gridItems1.add(item12);

        HashMap item15 = new HashMap();
        item15.put("adv_grid_img", R.drawable.adv_safe_box);
        item15.put("adv_grid_text", getString(R.string.adv_grid_safe_box));
        gridItems1.add(item15);

        HashMap item17 = new HashMap();
        item17.put("adv_grid_img", R.drawable.adv_storage_status);
        item17.put("adv_grid_text", getString(R.string.adv_grid_storage_status));
        gridItems1.add(item17);

        gridItems2 = new ArrayList();
        HashMap item2 = new HashMap();
        item2.put("adv_grid_img", R.drawable.adv_waka);
        item2.put("adv_grid_text", getString(R.string.adv_grid_dsm_messager));
        gridItems2.add(item2);

        HashMap item11 = new HashMap();
        item11.put("adv_grid_img", R.drawable.adv_grid_dsm_mail);
        item11.put("adv_grid_text", getString(R.string.adv_grid_dsm_mail));
        gridItems2.add(item11);

        HashMap item7 = new HashMap();
        item7.put("adv_grid_img", R.drawable.adv_card);
        item7.put("adv_grid_text", getString(R.string.adv_grid_dsm_card));
        gridItems2.add(item7);

        HashMap item18 = new HashMap();
        item18.put("adv_grid_img", R.drawable.adv_grid_bbs);
        item18.put("adv_grid_text", getString(R.string.adv_grid_bbs));
        gridItems2.add(item18);

        HashMap item14 = new HashMap();
        item14.put("adv_grid_img", R.drawable.adv_grid_waka_bbs);
        item14.put("adv_grid_text", getString(R.string.adv_grid_waka_bbs));
        gridItems2.add(item14);

        HashMap item8 = new HashMap();
        item8.put("adv_grid_img", R.drawable.adv_tell_friend);
        item8.put("adv_grid_text", getString(R.string.share_lable));
        gridItems2.add(item8);

        HashMap item16 = new HashMap();
        item16.put("adv_grid_img", R.drawable.adv_advice);
        item16.put("adv_grid_text", getString(R.string.advise_send));
        gridItems2.add(item16);

        // When the recommend tile is left out, position 7 in openFirstGridItem can no longer be
        // tapped.
        if (showRecommend)
        {
            HashMap item19 = new HashMap();
            item19.put("adv_grid_img", R.drawable.adv_grid_recommend);
            item19.put("adv_grid_text", getString(R.string.adv_grid_recommend));
            gridItems2.add(item19);
        }
    }

    /**
     * Hands the login check to UploadHelper.ensureLoggedIn with an UploadCallback bound to this
     * activity; position 4 of openSecondGridItem, the website tile, triggers it.
     */
    private void showUploadCheck()
    {
        UploadHelper.ensureLoggedIn(this, new UploadCallback(this));
    }

    /**
     * The layout's visibility is the only record of whether the web panel is open.
     */
    private boolean isWebViewShowing()
    {
        return webLinkLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops loading, then steps back only while the WebView has history and the current URL stays
     * under webUrl; leaving that site or having no history closes the panel instead, as does
     * landing on about:blank after the step back.
     */
    final void goBackInWebView()
    {
        if (isWebViewShowing())
        {
            webView.stopLoading();
            if (webView.canGoBack() && webView.getUrl().startsWith(webUrl))
            {
                webView.goBack();
                if ("about:blank".equals(webView.getUrl()))
                {
                    setWebViewVisible(false);
                }
            }
            else
            {
                setWebViewVisible(false);
            }
        }
    }

    /**
     * Clears the current dot, then selects the next one, wrapping from the last back to 0. Example
     * with three dots: currentPage 2 becomes 0, and currentPage 0 becomes 1. Each child is cast to
     * ImageView, so pageFlag must hold only ImageViews.
     */
    private void showNextPageIcon()
    {
        System.out.println("showPageNextIcon--->>" + currentPage);
        ((ImageView) pageFlag.getChildAt(currentPage)).setSelected(false);
        if (currentPage == pageFlag.getChildCount() - 1)
        {
            ((ImageView) pageFlag.getChildAt(0)).setSelected(true);
            currentPage = 0;
        }
        else
        {
            ((ImageView) pageFlag.getChildAt(++currentPage)).setSelected(true);
        }
    }

    /**
     * Mirror of showNextPageIcon: from 0 it wraps to the last dot, so with three dots 0 becomes 2;
     * otherwise it moves down by one.
     */
    private void showPreviousPageIcon()
    {
        System.out.println("showPagePreviousIcon--->>" + currentPage);
        ((ImageView) pageFlag.getChildAt(currentPage)).setSelected(false);
        if (currentPage == 0)
        {
            ((ImageView) pageFlag.getChildAt(pageFlag.getChildCount() - 1)).setSelected(true);
            currentPage = pageFlag.getChildCount() - 1;
        }
        else
        {
            ((ImageView) pageFlag.getChildAt(--currentPage)).setSelected(true);
        }
    }

    /**
     * Built at construction with a reference to this activity; getHandler hands it out, and the
     * About menu item passes it to AboutAppDialog.
     */
    Handler handler = new AdvancedFeaturesHandler(this);

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Handles taps by position in the order of gridItems2. Positions 0 to 2 go through
     * launchOrUpdateApp, 3 and 4 set webUrl and open the page in the embedded WebView, 5 shares
     * the share_message text through a chooser, 6 sends feedback and 7 opens RecommendActivity;
     * other positions do nothing. The app positions record their monitor event after the launch
     * attempt.
     */
    public void openFirstGridItem(int position)
    {
        Intent intent;
        switch (position)
        {
            case 0:
                launchOrUpdateApp("Android_DSM_Waka_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_13);
                break;
            case 1:
                launchOrUpdateApp("Android_DSM_AicoMail_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_14);
                break;
            case 2:
                launchOrUpdateApp("Android_DSM_Card_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_15);
                break;
            case 3:
                // webUrl is set before loadWebPage so that goBackInWebView compares against this
                // site's root.
                webUrl = "http://board.example/forum.php";
                loadWebPage(webUrl, getString(R.string.adv_grid_bbs));
                break;
            case 4:
                webUrl = "http://m.messenger.example";
                loadWebPage(webUrl, getString(R.string.adv_grid_waka_bbs));
                break;
            case 5:
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        AdvancedFeatures.this.getResources().getString(R.string.share_message));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,
                        AdvancedFeatures.this.getResources().getString(R.string.share_lable)));
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_09);
                break;
            case 6:
                sendFeedback();
                break;
            case 7:
                intent = new Intent();
                intent.setClass(this, RecommendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes a null id, so the DownloadCallback built in showDownloadDialog carries no app id for
     * this download.
     */
    public void showApkInfoDialog(ApkInfo apkInfo, int msgId)
    {
        showDownloadDialog(null, apkInfo, msgId);
    }

    /**
     * An installed app launches directly unless cached info exists, its installed version name is
     * known, and isUpdateAvailable reports the cached version as newer; in that case the update
     * dialog with dialog_msg_newversion is shown instead.
     */
    public void launchOrUpdateApp(String appId)
    {

        try
        {
            ApkInfo apkInfo = null;
            if (GetApkInfoTask.getInstance().getApkInfoMap() != null
                    && GetApkInfoTask.getInstance().getApkInfoMap().get(appId) != null)
            {
                apkInfo = (ApkInfo) (GetApkInfoTask.getInstance().getApkInfoMap().get(appId));
            }
            String packageName = getAppPackageName(appId);
            Log.i("AppLauncher", "package name:" + packageName);
            // getPackageInfo throws when the package is not installed, which sends control to the
            // catch below.
            String version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            if (apkInfo == null || version == null
                    || !isUpdateAvailable(version, apkInfo.version))
            {
                Log.i("AppLauncher", "start directly");
                launchApp(appId);
            }
            else
            {
                Log.i("AppLauncher", "need update");
                showDownloadDialog(appId, apkInfo, R.string.dialog_msg_newversion);
            }
        }
        catch (Exception e)
        {
            // App not installed: fetch its download info if the network is up
            e.printStackTrace();
            // Any exception from the try block lands here, including one raised while launching;
            // with a network the app's info is fetched, which leads to a download dialog.
            if (!NetworkUtil.isNetworkAvailable(appContext))
            {
                Toast.makeText(appContext, R.string.network_is_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(appContext, R.string.getting_app_info, Toast.LENGTH_SHORT)
                .show();
                fetchApkInfo(appId);
            }
        }
    }

    /**
     * Swaps the drawable on tile 0 for "http" or tile 1 for "ftp", with state 3 picking the closed
     * drawable, then notifies the first grid's adapter; an unknown name still triggers the notify.
     * Example: updateServerIcon("ftp", 3) puts adv_ftp_close into the second map of gridItems1.
     */
    public void updateServerIcon(String name, int state)
    {
        if ("http".equals(name))
        {
            int resId = state == 3 ? R.drawable.adv_http_close
                    : R.drawable.adv_http;
            List myGridItems = getGridItems();
            Map item = (Map) (myGridItems.get(0));
            item.put("adv_grid_img", resId);
        }
        else if ("ftp".equals(name))
        {
            int resId = state == 3 ? R.drawable.adv_ftp_close
                    : R.drawable.adv_ftp;
            List myGridItems = getGridItems();
            Map item = (Map) (myGridItems.get(1));
            item.put("adv_grid_img", resId);
        }
        ((SimpleAdapter) getGridAdapter()).notifyDataSetChanged();
    }

    /**
     * Fills an HttpServerResultEntity from a fixed table keyed by apkInfo.id (label, icon and a
     * size string shown as-is, not measured), adds the URL and version from apkInfo, and shows an
     * AlertMsgDialog with text msgId and a DownloadCallback carrying id. An id missing from the
     * table returns without a dialog, and apkInfo must be non-null because its id is read first.
     */
    public void showDownloadDialog(String id, ApkInfo apkInfo, int msgId)
    {
        HttpServerResultEntity entity = new HttpServerResultEntity();
        if ("Android_DSM_Console_war".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_httpserver));
            entity.setDownloadIconId(R.drawable.adv_http);
            entity.setSize("1.40M");
            // For the console package the offered version is also stored in
            // HTTPServerActivity.downloadConsoleVersion, the same static that openHttpServer
            // writes.
            synchronized (HTTPServerActivity.downloadConsoleVersion)
            {
                HTTPServerActivity.downloadConsoleVersion = apkInfo.version;
            }
        }
        else if ("Android_DSM_Notepad_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_textedit_manager));
            entity.setDownloadIconId(R.drawable.adv_notepad);
            entity.setSize("5.05M");
        }
        else if ("Android_DSM_Waka_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_messager));
            entity.setDownloadIconId(R.drawable.adv_waka);
            entity.setSize("3.73M");
        }
        else if ("Android_DSM_Card_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_card));
            entity.setDownloadIconId(R.drawable.adv_card);
            entity.setSize("3.21M");
        }
        else if ("Android_DSM_Scanner_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_scanner));
            entity.setDownloadIconId(R.drawable.adv_grid_dsm_scanner);
            entity.setSize("0.10M");
        }
        else if ("Android_DSM_MojiWeather_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_moji_weather));
            entity.setDownloadIconId(R.drawable.adv_grid_weather);
            entity.setSize("3.80M");
        }
        else if ("Android_DSM_AicoMail_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_mail));
            entity.setDownloadIconId(R.drawable.adv_grid_dsm_mail);
            entity.setSize("4.25M");
        }
        else if ("Android_DSM_AicoDiskAnalysis_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_diskanalysis));
            entity.setDownloadIconId(R.drawable.adv_disk_analysis);
            entity.setSize("0.19M");
        }
        else if ("Android_DSM_AicoBarcode_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_barcode));
            entity.setDownloadIconId(R.drawable.adv_grid_dsm_barcode);
            entity.setSize("0.42M");
        }
        else if ("Android_DSM_AicoQuickImage_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_dsm_quickimage));
            entity.setDownloadIconId(R.drawable.adv_grid_quick_image);
            entity.setSize("0.50M");
        }
        else if ("Android_AicoSafeBox_apk".equals(apkInfo.id))
        {
            entity.setName(getString(R.string.adv_grid_safe_box));
            entity.setDownloadIconId(R.drawable.adv_safe_box);
            entity.setSize("0.50M");
        }
        else
        {
            return;
        }
        entity.setUrl(apkInfo.url);
        entity.setVersion(apkInfo.version);
        Log.i("ConsoleUpdate", " download url is " + apkInfo.url);
        new AlertMsgDialog(this, getString(msgId), new DownloadCallback(this, id))
                .setResultEntity(entity).show();
    }

    /**
     * Adapter of the first grid, whose backing list is what getGridItems returns; updateServerIcon
     * casts it to SimpleAdapter, the type onCreate installs.
     */
    public ListAdapter getGridAdapter()
    {
        return featureGrid1.getAdapter();
    }

    public List getGridItems()
    {
        return gridItems1;
    }
    
    /**
     * Handles taps by position in the order of gridItems1. 0 goes through openHttpServer; 1 to 3
     * open the FTP, upload (with page extra 1) and download activities; 4 runs the login check; 5
     * to 9 go through launchOrUpdateApp; 10 is the safe box tile; 11 opens the storage status
     * screen. Each position records its own monitor event.
     */
    public void openSecondGridItem(int position)
    {

        Intent intent;
        switch (position)
        {
            case 0:
                openHttpServer();
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_01);
                break;
            case 1:
                intent = new Intent();
                intent.setClass(this, FTPServerActivity.class);
                startActivity(intent);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_02);
                break;
            case 2:
                intent = new Intent();
                intent.setClass(this, ManageUploadsActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_03);
                break;
            case 3:
                intent = new Intent();
                intent.setClass(this, DownloadManagerActivity.class);
                startActivity(intent);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_04);
                break;
            case 4:
                showUploadCheck();
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_05);
                break;
            case 5:
                launchOrUpdateApp("Android_DSM_Scanner_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_06);
                break;
            case 6:
                launchOrUpdateApp("Android_DSM_AicoBarcode_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_07);
                break;
            case 7:
                launchOrUpdateApp("Android_DSM_AicoDiskAnalysis_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_08);
                break;
            case 8:
                launchOrUpdateApp("Android_DSM_AicoQuickImage_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_09);
                break;
            case 9:
                launchOrUpdateApp("Android_DSM_Notepad_apk");
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_10);
                break;
            case 10:
                // The safe box entrance screen is shown while the safebox_fist_luanch setting is
                // absent or true, or when the package is missing, and it receives whatever ApkInfo
                // is cached for the safe box id, possibly null. Only when the flag is false and
                // the package is installed does the tap go through launchOrUpdateApp.
                SharedPreferences preferences = getSharedPreferences("settings",
                        Context.MODE_PRIVATE);
                boolean firstLuanch = preferences.getBoolean("safebox_fist_luanch", true);
                if (firstLuanch || !isPackageInstalled("com.huawei.dsm.fileprotector"))
                {
                    ApkInfo info = (ApkInfo) GetApkInfoTask.getInstance().getApkInfoMap()
                            .get("Android_AicoSafeBox_apk");
                    intent = new Intent();
                    intent.putExtra("info", info);
                    intent.setClass(this, SafeBoxEntranceActivity.class);
                    startActivity(intent);
                }
                else
                {
                    launchOrUpdateApp("Android_AicoSafeBox_apk");
                }
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_11);
                break;
            case 11:
                Intent i = new Intent();
                i.setClass(this, PhoneStoreStatusActivity.class);
                startActivity(i);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP3_12); 
                break;
        }
    
    }

    /**
     * Builds a mailto ACTION_SENDTO intent whose subject joins the localized feedback subject,
     * device model, Android release and this app's version name with "--", leaves the body empty,
     * and lets the user pick the mail app through a chooser.
     */
    public void sendFeedback()
    {
        final String chooserTitle = appContext.getResources().getString(R.string.about_notepad_feedback_chooser_title);
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:support@app.example"));

        String phone_model = Build.MODEL;
        String android_version = Build.VERSION.RELEASE;
        String app_version = VersionUtils.getVersionName(this);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appContext.getResources().getString(R.string.about_notepad_feedback_subject)+"--"+phone_model+"--"+android_version+"--"+app_version);

        sendIntent.putExtra(Intent.EXTRA_TEXT, "");

        startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }
    
    /**
     * Three outcomes: a console that is not installed leads to a network check and then
     * fetchApkInfo for the console id. An installed one with isServerUpdateNeeded, a network and
     * cached info shows the update dialog with UpdateCallback. In every other case
     * HTTPServerActivity opens directly, so a missing network or cache never blocks an installed
     * server.
     */
    public void openHttpServer()
    {
        if (isServerNotInstalled())
        {
            if (!NetworkUtil.isNetworkAvailable(appContext))
            {
                Toast.makeText(appContext, R.string.network_is_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                fetchApkInfo("Android_DSM_Console_war");
            }
        }
        else
        {
            if (isServerUpdateNeeded())
            {
                if (NetworkUtil.isNetworkAvailable(appContext)
                        && GetApkInfoTask.getInstance().getApkInfoMap() != null
                        && GetApkInfoTask.getInstance().getApkInfoMap().get("Android_DSM_Console_war") != null)
                {
                    ApkInfo apkInfo = (ApkInfo) GetApkInfoTask.getInstance().getApkInfoMap()
                    .get("Android_DSM_Console_war");
                    HttpServerResultEntity entity = new HttpServerResultEntity();
                    entity.setName(getString(R.string.adv_grid_httpserver));
                    entity.setDownloadIconId(R.drawable.adv_http);
                    // Built here rather than through showDownloadDialog, so this size string and
                    // the dialog_update_body text are chosen separately from that table.
                    entity.setSize("1.60M");
                    entity.setUrl(apkInfo.url);
                    entity.setVersion(apkInfo.version);
                    synchronized (HTTPServerActivity.downloadConsoleVersion)
                    {
                        HTTPServerActivity.downloadConsoleVersion = apkInfo.version;
                    }
                    new AlertMsgDialog(this, getString(R.string.dialog_update_body),
                            new UpdateCallback(this)).setResultEntity(entity).show();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(this, HTTPServerActivity.class);
                    startActivity(intent);
                }
            }
            else
            {
                Intent intent = new Intent();
                intent.setClass(this, HTTPServerActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * True only for the "-1" marker from readLocalVersion, which covers a missing directory, a
     * missing file and a read error alike.
     */
    public boolean isServerNotInstalled()
    {
        return "-1".equals(readLocalVersion());
    }

    /**
     * A null local version, as from an empty version.code file, counts as needing an update.
     * Otherwise an update is needed only when cached console info exists and its version string
     * differs from the local one; the test is plain string inequality, so local "5" against remote
     * "4" also returns true.
     */
    public boolean isServerUpdateNeeded()
    {
        String localVersion = readLocalVersion();
        boolean updateNeeded = false;
        if (localVersion == null)
        {
            updateNeeded = true;
        }
        else if (GetApkInfoTask.getInstance().getApkInfoMap() != null
                && GetApkInfoTask.getInstance().getApkInfoMap().get("Android_DSM_Console_war") != null
                && !localVersion.equals(((ApkInfo) GetApkInfoTask.getInstance()
                                .getApkInfoMap().get("Android_DSM_Console_war")).version))
        {
            Log.i("ConsoleUpdate", " is update from serverloacal version is " + localVersion
                    + "server version is "
                    + ((ApkInfo) GetApkInfoTask.getInstance().getApkInfoMap()
                            .get("Android_DSM_Console_war")).version);
            updateNeeded = true;
        }
        return updateNeeded;
    }

    /**
     * Reads the installed web console version; "-1" if it is missing or unreadable.
     */
    protected String readLocalVersion()
    {

        if (!IJetty.__JETTY_DIR.exists())
        {
            return "-1";
        }
        // The version is the first line of version.code inside the server directory.
        File webServerVersionFile = new File(IJetty.__JETTY_DIR, "version.code");
        if (!webServerVersionFile.exists())
        {
            return "-1";
        }

        String webServerVersion = null;

        BufferedReader in = null;
        try
        {
            try
            {
                in = new BufferedReader(new FileReader(webServerVersionFile));
                // readLine returns null for an empty file, and isServerUpdateNeeded treats that
                // null as needing an update.
                webServerVersion = in.readLine();
                Log.i("ConsoleUpdate", " read code is " + webServerVersion);
            }
            catch (Exception e)
            {
                Log.e("AdvancedFeatures", "Problem reading " + "version.code", e);
                webServerVersion = "-1";
            }
        }
        finally
        {
            // Closing runs in the finally whether or not the read failed; a close error is only
            // logged and does not change the returned value.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    Log.d("AdvancedFeatures", "Error closing " + "version.code"
                            + " input stream", e);
                }
            }
        }

        return webServerVersion;

    }

    /**
     * The positive button runs ExitListener with this activity; the negative button only dismisses
     * the dialog.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.existnotice);
        builder.setIcon(R.drawable.exit);
        builder.setMessage(R.string.existmessage);
        builder.setPositiveButton(R.string.existok, new ExitListener(this)).setNegativeButton(
                R.string.dialog_cancel, null).show();
    }

    /**
     * Only request code 20 is handled: result 200 opens WebSiteActivity, and any other result is
     * only logged. The settings screen, started with request code 0, falls to the default and is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 20:
                if (resultCode == 200)
                {
                    Intent intent = new Intent();
                    intent.setClass(AdvancedFeatures.this, WebSiteActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Log.i("WebLogin", "login cancel" + resultCode);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Order matters: buildGridItems must run before the SimpleAdapters wrap gridItems1 and
     * gridItems2, pageFlag must be found before its first dot is selected, and appContext is set
     * last, so methods that read it work only after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_feature);
        featureGrid1 = (GridView) findViewById(R.id.advanced_feature_grid_1);
        featureGrid2 = (GridView) findViewById(R.id.advanced_feature_grid_2);
        webView = (WebView) findViewById(R.id.adv_web_link);
        webLinkLayout = (LinearLayout) findViewById(R.id.adv_web_link_layout);
        dismissButton = (ImageButton) findViewById(R.id.adv_dismiss_webview);
        dismissButton.setOnClickListener(new AdvancedFeaturesClickListener(this));
        webViewTitle = (TextView) findViewById(R.id.adv_webview_title);
        buildGridItems();

        SimpleAdapter adapter1 = new SimpleAdapter(this, gridItems1, R.layout.advanced_feature_item,
                new String[]
                {
                        "adv_grid_img", "adv_grid_text"
                }, new int[]
                {
                        R.id.adv_grid_img, R.id.adv_grid_text
                });
        featureGrid1.setAdapter(adapter1);
        featureGrid1.setClickable(true);
        featureGrid1.setOnItemClickListener(new GridItemClickListener(this, 1));
        // Both grids send raw touches to onTouch, so a fling over the tiles flips pages while
        // ordinary taps still reach the grid's item click listener.
        featureGrid1.setOnTouchListener(this);

        SimpleAdapter adapter2 = new SimpleAdapter(this, gridItems2, R.layout.advanced_feature_item,
                new String[]
                {
                        "adv_grid_img", "adv_grid_text"
                }, new int[]
                {
                        R.id.adv_grid_img, R.id.adv_grid_text
                });
        featureGrid2.setAdapter(adapter2);
        featureGrid2.setClickable(true);
        featureGrid2.setOnItemClickListener(new GridItemClickListener(this, 2));
        featureGrid2.setOnTouchListener(this);

        pageFlipper = (ViewFlipper) findViewById(R.id.advanced_feature_vflipper);
        // The one-argument GestureDetector constructor registers this activity as the listener for
        // onFling and the other gesture callbacks.
        gestureDetector = new GestureDetector(this);

        pageFlag = (LinearLayout) findViewById(R.id.adv_page_flag);

        pageFlag.getChildAt(currentPage).setSelected(true);
        sharedHelper = new DownloadStatusHolder();
        appContext = getApplicationContext();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Item ids 18, 16, 14, 40, 32 and 31 are the cases handled in onOptionsItemSelected; the
        // order argument fixes each item's menu position.
        menu.add(0, 18, 0, R.string.menu_search).setIcon(R.drawable.search)
                .setShortcut('0', 'f');
        menu.add(0, 16, 1, R.string.tellfriends).setIcon(
                R.drawable.tell_friends).setShortcut('0', 'a');
        menu.add(0, 14, 2, R.string.settings).setIcon(R.drawable.settings)
                .setShortcut('9', 's');
        menu.add(0, 40, 3, R.string.app_menu_refresh).setIcon(
                R.drawable.menu_refresh).setShortcut('9', 's');
        menu.add(0, 32, 4, R.string.menu_about).setIcon(
                R.drawable.menu_about).setShortcut('9', 's');
        menu.add(0, 31, 5, R.string.menu_toolsbar_exit).setIcon(
                R.drawable.menu_exit).setShortcut('1', 'h');
        return true;
    }

    /**
     * Returning false leaves the initial press unclaimed, so taps on the grid still select tiles.
     */
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    /**
     * A horizontal drag of more than 120 pixels to the left (start x minus end x above 120) shows
     * the next page, and more than 120 to the right shows the previous one; from x 400 to 250
     * gives 150 and moves forward. Vertical movement and velocity are ignored, and the indicator
     * moves right after the flipper so both stay on the same page.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (e1.getX() - e2.getX() > 120)
        {

            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.adv_left_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.adv_left_out));
            pageFlipper.showNext();
            showNextPageIcon();
            return true;
        }
        else if (e1.getX() - e2.getX() < -120)
        {

            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.adv_right_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.adv_right_out));
            pageFlipper.showPrevious();
            showPreviousPageIcon();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Back closes the web panel if it is open; otherwise the first press only arms exitPending
        // and shows a toast, and the second clears the stored token through TokenAuthorization,
        // disarms the flag and finishes. Search opens LocalSearch, and any other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handled = true;
            if (isWebViewShowing())
            {
                webView.stopLoading();
                setWebViewVisible(false);
            }
            else if (!exitPending)
            {
                // First back press only warns; the second one exits
                exitPending = true;
                Toast.makeText(this,
                        AdvancedFeatures.this.getString(R.string.exist_last_toast),
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                TokenAuthorization.clearToken(this);
                exitPending = false;
                this.finish();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            LocalSearch.launch(this);
            handled = true;
        }
        if (!handled)
        {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Cases match the ids added in onCreateOptionsMenu; unknown ids go to the superclass.
        switch (item.getItemId())
        {

            case 18:
                /*
                 * When started to pick content, search in SearchActivity;
                 * otherwise run the local search.
                 */
                Intent intent = getIntent();
                if (intent != null && intent.getAction() != null
                        && intent.getAction().equals("android.intent.action.GET_CONTENT"))
                {
                    intent.setComponent(new ComponentName("com.huawei.dsm.filemanager",
                            "com.huawei.dsm.filemanager.SearchActivity"));
                    intent.setType("*/*");
                    startActivity(intent);
                    finish();
                }
                else
                {
                    LocalSearch.launch(this);
                }
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP2_04);
                return true;
            case 14:

                Intent prefs = new Intent();
                prefs.setClass(this, NewSettingActivity.class);
                startActivityForResult(prefs, 0);

                return true;
            case 32:
                // The About dialog receives this activity's handler.
                new AboutAppDialog(this, handler);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_12);
                return true;
            case 31:
                showExitDialog();
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_11);
                return true;

            case 40:
                // Refresh re-reads the static HTTP and FTP status values into the first two tiles.
                updateServerIcon("http", HTTPServerActivity.httpServerStatus);
                updateServerIcon("ftp", FTPServerActivity.ftpServerStatus);
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_10);
                return true;

            case 16:
                // Same share chooser as the share tile at position 5 of openFirstGridItem,
                // recorded under the same monitor event.
                Intent tellFriends = new Intent(Intent.ACTION_SEND);
                tellFriends.putExtra(Intent.EXTRA_TEXT,
                        AdvancedFeatures.this.getResources().getString(R.string.share_message));
                tellFriends.setType("text/plain");
                startActivity(Intent.createChooser(tellFriends,
                        AdvancedFeatures.this.getResources().getString(R.string.share_lable)));
                MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_09);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Server status can change while another screen is in front, so the two server tiles are
        // refreshed each time the activity returns from being stopped.
        updateServerIcon("http", HTTPServerActivity.httpServerStatus);
        updateServerIcon("ftp", FTPServerActivity.ftpServerStatus);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {

        return false;
    }

    public void onShowPress(MotionEvent e)
    {

    }

    public boolean onSingleTapUp(MotionEvent e)
    {

        return false;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning the detector's result lets a recognized fling consume the event, while other
        // events stay available to the grid.
        return gestureDetector.onTouchEvent(event);

    }
}
