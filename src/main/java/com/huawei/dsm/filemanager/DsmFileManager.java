/*
 * Main tabbed screen with four tabs: local files, applications, search and advanced features. When
 * started with ACTION_GET_CONTENT, each tab's activity receives the caller's intent under the
 * extra "intent", and the local tab uses a different activity; otherwise plain intents are used.
 * onCreate also restores a saved background, registers a receiver, runs a once-a-day silent update
 * check, scans storage and starts monitoring. onDestroy undoes these steps. Monitoring depends on
 * initMonitorConfig filling MonitorConfig before any MonitorThread starts.
 */
package com.huawei.dsm.filemanager;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.MonitorThread;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.dsm.filemanager.account.login.UpdateException;
import com.huawei.dsm.filemanager.advanced.storestatus.logic.SdcardStoreScanThread;
import com.huawei.dsm.filemanager.advanced.storestatus.utils.StoreInfoUtils;
import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.util.StorageUtil;
import com.huawei.dsm.filemanager.util.account.FusionCode;

import java.io.File;

import org.json.JSONException;

/**
 * 选项卡初始化界面 四个选项卡 1.本地 2.应用程序 3.搜索 4.扩展功能
 * 
 * 
 */
public class DsmFileManager extends TabActivity
{

    /**
     * Created only for a check the user asked for, not for a silent one.
     */
    ProgressDialog updateDialog;
    /**
     * Set in onCreate from the language code of the resource configuration's locale.
     */
    String languageCode = "";
    int tabIndex = 0;

    /**
     * tab按钮界面
     */
    private View indicatorPhone, indicatorApps, indicatorSearch,
            indicatorAdvanced;

    /* 接收背景切换、配置变化、退出及存储卡挂载广播 */
    private BroadcastReceiver configReceiver = new ConfigReceiver(this);

    /**
     * 建立tab 按钮
     */
    private void buildTabIndicators(LayoutInflater inflater)
    {

        // Each indicator is inflated with no parent and is not attached, so it can be handed to a
        // TabSpec. onCreate later reads child 0 as the image and child 1 as the text, so the
        // layout must keep that order.
        indicatorPhone = inflater.inflate(R.layout.tab_indicator, null, false);
        TextView tvPhone = (TextView) indicatorPhone.findViewById(R.id.top_tv);
        tvPhone.setText(R.string.tab_phone);
        ImageView ivPhone = (ImageView) indicatorPhone.findViewById(R.id.top_iv);
        ivPhone.setImageDrawable(getResources().getDrawable(R.drawable.top_local_foucs));
        indicatorApps = inflater.inflate(R.layout.tab_indicator, null, false);
        TextView tvApps = (TextView) indicatorApps.findViewById(R.id.top_tv);
        tvApps.setText(R.string.tab_app);
        ImageView ivApps = (ImageView) indicatorApps.findViewById(R.id.top_iv);
        ivApps.setImageDrawable(getResources().getDrawable(R.drawable.top_apps_foucs));
        indicatorSearch = inflater.inflate(R.layout.tab_indicator, null, false);
        TextView tvSearch = (TextView) indicatorSearch.findViewById(R.id.top_tv);
        tvSearch.setText(R.string.tab_category_search);
        ImageView ivSearch = (ImageView) indicatorSearch.findViewById(R.id.top_iv);
        ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.top_search_foucs));
        indicatorAdvanced = inflater.inflate(R.layout.tab_indicator, null, false);
        TextView tvAd = (TextView) indicatorAdvanced.findViewById(R.id.top_tv);
        tvAd.setText(R.string.tab_advance_features);
        ImageView ivAd = (ImageView) indicatorAdvanced.findViewById(R.id.top_iv);
        ivAd.setImageDrawable(getResources().getDrawable(R.drawable.top_adv_foucs));        
    }

    final void showToast(String msg, boolean silent)
    {
        // Silent calls show nothing.
        if (!silent)
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // 检查更新
    private void checkUpdate(boolean isSilent) throws UpdateException,
            JSONException
    {
        String currentVersion = getVersionName();
        if (!isSilent)
        {
            // The dialog is shown before the worker thread starts, and only for a non-silent
            // check.
            updateDialog = new ProgressDialog(this);
            updateDialog.setMessage(getString(R.string.update_wait));
            updateDialog.setCancelable(true);
            updateDialog.show();

        }
        UpgradeTask updateCheckTask = new UpgradeTask(this, currentVersion,
                isSilent);

        // 启动线程
        Thread thread = new Thread(updateCheckTask);
        // The check runs on its own thread so that onCreate and the UI are not blocked.
        thread.start();
    }

    /* 启动按需扫描手机外部存储空间 */
    private void scanSdcardStore()
    {
        try
        {
            boolean hasSdCard = StorageUtil.isExternalStorageMounted();
            if (hasSdCard)
            {
                // The same scan runnable comes from getInstance each time, but every call wraps it
                // in a new Thread; any exception, including one from the mount check, is only
                // printed.
                SdcardStoreScanThread sdcardStoreScanThread = SdcardStoreScanThread.getInstance();
                Thread startThread = new Thread(sdcardStoreScanThread);
                startThread.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 自动升级
    private void autoUpgrade()
    {
        SharedPreferences settings = getSharedPreferences("setting",
                MODE_PRIVATE);
        long last = settings.getLong("auto_upgrade_time", 0);
        long now = System.currentTimeMillis();
        // Runs on first launch (no stored time) or once 86 400 000 ms, one day, have passed: with
        // last at 1 000 and now at 86 401 000 it runs. A clock set back makes the difference
        // negative, so the check is skipped.
        if ((0 == last) || (now - last >= 1000 * 60 * 60 * 24))
        {
            // The time is saved before the check, so a failed check still waits a full day before
            // the next try.
            settings.edit().putLong("auto_upgrade_time", now).commit();
            try
            {
                checkUpdate(true);
            }
            catch (UpdateException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private String getVersionName()
    {
        String versionName = "";

        try
        {
            // Queries a fixed package name rather than getPackageName(); if that package is not
            // found the result stays "".
            versionName = getPackageManager().getPackageInfo(
                    "com.huawei.dsm.filemanager",
                    PackageManager.GET_CONFIGURATIONS).versionName;

            // Turns a null or empty name into "".
            if (TextUtils.isEmpty(versionName))
            {
                versionName = "";
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    private void initMonitorConfig() {
    	// Must run before any MonitorThread starts, because report building reads these statics.
    	MonitorConfig.rawResId =R.raw.system;
		
		// Overrides the default path set in MonitorConfig; the directory is created next, and the
		// mkdirs result is not checked.
		MonitorConfig.monitorXmlPath = "/sdcard/AicoFileManager/source/monitor.xml";
		File path =new File("/sdcard/AicoFileManager/source/");
		if(!path.exists()) path.mkdirs();
		
		DisplayMetrics metric = new DisplayMetrics();
		// Pixel size of the default display in its current orientation; these values are what gets
		// reported as the screen resolution.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		MonitorConfig.screenHeight = metric.heightPixels;
		MonitorConfig.screenWidth = metric.widthPixels;

		// Turns on event recording; recordEvent returns without storing anything while this flag
		// is false.
		MonitorThread.enabled=true;
	}
    
    /**
     * 监控开始
     */
    public void startMonitor() {
    	Log.d("DsmFileManager", "startMonitor----->>");
    	
    	initMonitorConfig();
    	
		// Starts two independent threads; nothing here orders action 1 against action 2.
		MonitorThread thread = new MonitorThread(this,1);
    	thread.start();
    	
    	MonitorThread thread2 = new MonitorThread(this,2);
    	thread2.start();
    }
    

    /**
     * 监控结束
     */
    public void stopMonitor() {
    	Log.d("DsmFileManager", "stopMonitor----->>");
    	
    	// Each call starts a new thread; onDestroy calls it.
    	MonitorThread thread2 = new MonitorThread(this,3);
    	thread2.start();
    }
    
    // 存储语言改变标志
    public void saveLanguageChanged(boolean isLanguageChanged){
    	// Uses the same "setting" file as the background id and the upgrade time; commit writes
    	// synchronously.
    	SharedPreferences settings = getSharedPreferences("setting",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();    
        editor.putBoolean("languagechanged", isLanguageChanged);
        editor.commit();
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and the inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 得到一个TabHost的引用
        TabHost tabHost = getTabHost();
        // Attached directly to the tab content container, since the third argument is true.
        LayoutInflater.from(this)
                .inflate(R.layout.dsmfilemanager, tabHost.getTabContentView(),
                        true);
        // 给选项卡创建标签集合
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        buildTabIndicators(inflater);
        Intent intent = getIntent();
        // 如果是以GET_CONTENT方式进入，把原intent传给各选项卡
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_GET_CONTENT))
        {
            // 本地
            // 在intent中创建一个extra对象用来在不用的界面间传递不同的数据
            Intent pickIntent = new Intent(this, LocalPhone.class);
            Bundle b = new Bundle();
            // 在extra对象中存储Parcelable数据
            b.putParcelable("intent", intent);

            pickIntent.putExtras(b);

            // app包管理器
            // 在intent中创建一个extra对象用来在不用的界面间传递不同的数据
            Intent pickIntentapp = new Intent(this, XpackageManager.class);

            Bundle b1 = new Bundle();
            // 在extra对象中存储Parcelable数据
            b1.putParcelable("intent", intent);

            pickIntentapp.putExtras(b1);
            // 搜索
            // 在intent中创建一个extra对象用来在不用的界面间传递不同的数据
            Intent pickIntentSearch = new Intent(this, LocalSearch.class);
            Bundle b3 = new Bundle();
            // 在extra对象中存储Parcelable数据
            b3.putParcelable("intent", intent);
            pickIntentSearch.putExtras(b3);
            
            // 拓展功能
            // 在intent中创建一个extra对象用来在不用的界面间传递不同的数据
            Intent pickIntentAd = new Intent(this, AdvancedFeatures.class);
            Bundle b4 = new Bundle();
            // 在extra对象中存储Parcelable数据
            b4.putParcelable("intent", intent);
            pickIntentAd.putExtras(b4);

            // 建立选项卡
            tabHost.addTab(tabHost.newTabSpec("tab1")
                    .setIndicator(indicatorPhone).setContent(pickIntent));
            tabHost.addTab(tabHost.newTabSpec("tab3")
                    .setIndicator(indicatorApps).setContent(pickIntentapp));
            tabHost.addTab(tabHost.newTabSpec("tab4")
                    .setIndicator(indicatorSearch)
                    .setContent(pickIntentSearch));
            tabHost.addTab(tabHost.newTabSpec("tab5")
                    .setIndicator(indicatorAdvanced)
                    .setContent(pickIntentAd));
        }
        else
        {
            // 建立选项卡
            tabHost.addTab(tabHost.newTabSpec("localTab")
                    .setIndicator(indicatorPhone).setContent(new Intent(this, FileManagerActivity.class)));
            tabHost.addTab(tabHost.newTabSpec("appslTab")
                    .setIndicator(indicatorApps).setContent(new Intent(this, XpackageManager.class)));
            tabHost.addTab(tabHost.newTabSpec("searchTab")
                    .setIndicator(indicatorSearch).setContent(new Intent(this, LocalSearch.class)));
            tabHost.addTab(tabHost.newTabSpec("advTab")
                    .setIndicator(indicatorAdvanced).setContent(new Intent(this, AdvancedFeatures.class)));
        }

        // 获取当前选项卡标签
        LinearLayout tabIndicator = (LinearLayout) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab());
        // 设置background为选项卡切换图片
        tabIndicator.setBackgroundResource(R.drawable.top_bj_foucs);
        // 获得选项卡标签下的子控件数组，
        TextView tv = (TextView) tabIndicator.getChildAt(1);
        ImageView iv = (ImageView) tabIndicator.getChildAt(0);
        // 选项卡标签字体颜色
        tv.setTextColor(getResources().getColor(R.color.black));
        // 选项卡标签图片
        iv.setImageDrawable(getResources().getDrawable(R.drawable.top_local_foucs));
       
        // 设置监听选项卡事件
        tabHost.setOnTabChangedListener(new TabChangeListener(this, tabHost));
        // 给背景动态设置图片
        FrameLayout fl = (FrameLayout) this.findViewById(R.id.fl_bg);
        // 背景切换
        SharedPreferences settings = getSharedPreferences("setting",
                MODE_PRIVATE);
        // -1 means no background was saved; the stored value is used directly as a resource id.
        int backid = settings.getInt("back", -1);
        // 如果已保存背景id，设背景
        if (-1 != backid)
        {
            fl.setBackgroundResource(backid);
        }

        // 指定configReceiver要过滤的intent
        IntentFilter filter = new IntentFilter();
        // "changebg" and "exit" are app-defined actions, matched by exact string.
        filter.addAction("changebg");
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("exit");
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        // Paired with unregisterReceiver in onDestroy; the receiver was built with this activity.
        registerReceiver(configReceiver, filter);

        // 自动升级 1天更新1次
        autoUpgrade();

        // Written to a static field that other code can read.
        FusionCode.engine_version = getVersionName();

        languageCode = getResources().getConfiguration().locale.getLanguage();

        scanSdcardStore();

        // Last step, after the receiver, update check and scan are set up.
        startMonitor();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(configReceiver);
        StoreInfoUtils.cancelNotification(this, 1);
        // Starts the action-3 monitor thread while the activity is being torn down.
        stopMonitor();
        
        SearchFileOps.releaseAll();
        
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // Adds nothing to the default resume behavior.
        super.onResume();
    }

    /**
     * Initialized when the activity object is constructed, before onCreate runs.
     */
    Handler messageHandler = new MessageHandler(this);

}
