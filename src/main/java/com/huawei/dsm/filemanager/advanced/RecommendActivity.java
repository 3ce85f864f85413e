/*
 * Lists recommended apps and either opens or downloads the one tapped. The constructor fills
 * parallel arrays of names, descriptions, package names and icons, and onResume rebuilds the rows
 * each time, giving each app the download or open label according to whether its package is
 * installed. A tap first tries to launch the app. If that throws, download details come from
 * GetApkInfoTask's cached map or from a new task, and doDownLoadApk asks the user before opening
 * DownloadManagerActivity. Failures reach the user as toasts through mHandler.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.DownloadApkInfoList.ApkInfo;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends Activity {
    private ListAdapter mAdapter;

    private ListView mRecommendLv;

    private List itemList;

    private String TAG = "RecommendActivity";

    private final int POSITION_MJ_WEATHER = -1;

    /**
     * Row positions; they also index the parallel arrays, so the arrays must keep this order.
     */
    private final int POSITION_TT_PLAYER = 0;

    private final int POSITION_TT_BROWSER = 1;

    private String[] apkName;

    private String[] apkDescrption;

    private String[] packageName;

    private int[] drawables;

    private String[] apkDownloaded;

    public static final int HANDLER_SERVER_ERROR = 1;

    public static final int MSG_SHOW_HTTP_REQUEST_FAIL = 2;

    /**
     * All four arrays must have the same length and order, because one index picks a row's name,
     * description, package and icon.
     */
    public RecommendActivity() {
        apkName = new String[] {
            "天天影音",
            "天天浏览器"
        };
        apkDescrption = new String[] {
            "Android平台上最强的在线视频播放器",
            "云游八方，天天畅享"
        };
        packageName = new String[] {
            "com.tiantian.android.player",
            "com.tiantianmini.android.browser"
        };
        drawables = new int[] {
            R.drawable.recommend_tt_player,
            R.drawable.recommend_tt_browser
        };
    }

    /**
     * Builds one map per app for the adapter. getPackageInfo throws NameNotFoundException for an
     * app that is not installed, which leaves isInstalled false, and the finally block then picks
     * the label in both cases.
     */
    private void initData() {
        apkDownloaded = new String[packageName.length];
        itemList = new ArrayList();
        HashMap aHashMap = new HashMap();
        PackageManager mPackageManager = getPackageManager();
        for (int i = 0; i < apkDownloaded.length; i++) {
            boolean isInstalled = false;
            try {
                PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName[i], PackageManager.GET_ACTIVITIES);
                isInstalled = packageInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (isInstalled == false) {
                    apkDownloaded[i] = getString(R.string.webdisk_download);
                } else {
                    apkDownloaded[i] = getString(R.string.webdisk_open);
                }
                Log.i(TAG, apkDownloaded[i]);
            }
        }
        // Rows are counted by apkName but read from every array, so every array must be at least
        // that long.
        for (int i = 0; i < apkName.length; i++) {
            HashMap maps = new HashMap();
            maps.put("apk_img", drawables[i]);
            maps.put("apk_name", apkName[i]);
            maps.put("apk_description", apkDescrption[i]);
            maps.put("download_or_open", apkDownloaded[i]);
            itemList.add(maps);
        }
    }

    private void initView() {
        // The key array and the view id array pair up by position, so each map value lands in the
        // matching view.
        mAdapter = new SimpleAdapter(this, itemList, R.layout.recommend_item, new String[] {"apk_img", "apk_name", "apk_description", "download_or_open"}, new int[] {R.id.apkimage,
                R.id.apkname, R.id.apkdescription, R.id.download_or_open});
        mRecommendLv = (ListView) findViewById(R.id.recommend_list);
        mRecommendLv.setAdapter(mAdapter);
        mRecommendLv.setOnItemClickListener(new ItemClickListener());

    }

    private class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions outside the two known rows are ignored; the id strings passed on are the
            // keys used by startApk and by the apk info map.
            switch (position) {
                case POSITION_TT_PLAYER:
                    clickApkItem("Android_DSM_TT_PLAYER_apk");
                    break;
                case POSITION_TT_BROWSER:
                    clickApkItem("Android_DSM_TT_BROWSER_apk");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launches the app's main activity by explicit component, and unknown ids return without
     * launching. If the app is not installed, startActivity throws, which clickApkItem treats as
     * the signal to download.
     */
    private void startApk(String id) {
        ComponentName componentName = null;
        Intent intent = new Intent();
        if ("Android_DSM_TT_PLAYER_apk".equals(id)) {
            componentName = new ComponentName("com.tiantian.android.player", "com.tiantian.android.player.app.main.MainActivity");
        } else if ("Android_DSM_TT_BROWSER_apk".equals(id)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            componentName = new ComponentName("com.tiantianmini.android.browser", "com.tiantianmini.android.browser.ui.main.MainActivity");
        } else {
            return;
        }
        intent.setComponent(componentName);
        startActivity(intent);
    }

    /**
     * Download details come from the shared GetApkInfoTask map when it already holds the id;
     * otherwise a new task fetches them and calls back.
     */
    public void clickApkItem(String id) {
        try {
            startApk(id);
        } catch (Exception e) {
            e.printStackTrace();
            if(GetApkInfoTask.getInstance().getApkInfoMap()!=null&&GetApkInfoTask.getInstance().getApkInfoMap().get(id)!=null){
                doDownLoadApk((ApkInfo) GetApkInfoTask.getInstance().getApkInfoMap().get(id));
            }else{
                GetApkInfoTask apkInfoTask=new GetApkInfoTask(new GetApkInfoListener() {
                    
                    @Override
                    public void setApkInfoMap(HashMap apkInfoMap,String id) {
                        // A null map leaves the tap with no visible result, while a map without
                        // this id shows the not-found toast.
                        if(apkInfoMap!=null){
                            final ApkInfo info=(ApkInfo) apkInfoMap.get(id);
                            if(info!=null){ 
                                // the task calls back on its own thread
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        doDownLoadApk(info);
                                    }
                                });
                            }else{
                                // Messages go through mHandler, which was created on the main
                                // thread along with the activity, so the toasts are shown there.
                                Message m=new Message();
                                m.what = HANDLER_SERVER_ERROR;
                                mHandler.sendMessage(m);
                            }
                        }
                    }

                    @Override
                    public void getApkInfoFail() {
                        Message m=new Message();
                        m.what=MSG_SHOW_HTTP_REQUEST_FAIL;
                        mHandler.sendMessage(m);
                    }
                }, id);
                apkInfoTask.start();
            }
        }
    }
    /**
     * Turns task outcomes into toasts: HANDLER_SERVER_ERROR for an id missing from the fetched
     * info, and MSG_SHOW_HTTP_REQUEST_FAIL for a failed fetch.
     */
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SERVER_ERROR:{
                    
                    Toast.makeText(RecommendActivity.this, R.string.adv_not_find_file, Toast.LENGTH_LONG).show();
                    break;
                }
                case MSG_SHOW_HTTP_REQUEST_FAIL:{
                    
                    Toast.makeText(RecommendActivity.this, R.string.adv_fileload_fail, Toast.LENGTH_LONG).show();
                    break;
                }
                default:{
                    
                }
            }
        }
        
    };
    /**
     * Builds the entity shown by the confirm dialog from fixed name, icon and size text plus the
     * fetched url and version; an unknown id returns with no dialog. Unlike the web resource flow,
     * no listener extra is added to the download intent.
     */
    public void doDownLoadApk(ApkInfo apkInfo){

        final HttpServerResultEntity loadEntity = new HttpServerResultEntity();
        if ("Android_DSM_TT_BROWSER_apk".equals(apkInfo.id)) {
            loadEntity.setName(apkName[POSITION_TT_BROWSER]);
            loadEntity.setDownloadIconId(drawables[POSITION_TT_BROWSER]);
            loadEntity.setSize("2.46M");
        } else if("Android_DSM_TT_PLAYER_apk".equals(apkInfo.id)){
            loadEntity.setName(apkName[POSITION_TT_PLAYER]);
            loadEntity.setDownloadIconId(drawables[POSITION_TT_PLAYER]);
            loadEntity.setSize("2.86M");
        }else{
            return ;
        }
        loadEntity.setUrl(apkInfo.url);
        loadEntity.setVersion(apkInfo.version);
        Log.i("dlinfo", " download url is " + apkInfo.url);

        new AlertMsgDialog(this, this.getString(R.string.dialog_msg_body), new IDialogCallback() {

            public void onConfirm(Object obj) {
                Intent tIntent = new Intent();
                tIntent.setClass(RecommendActivity.this, DownloadManagerActivity.class);
                Bundle tBundle = new Bundle();
                tBundle.putSerializable("load_entity", (HttpServerResultEntity) obj);
                tIntent.putExtras(tBundle);
                RecommendActivity.this.startActivity(tIntent);
            }

            public void onCancel() {

            }
        }).setResultEntity(loadEntity).show();
    
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.adv_recommend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume refreshes the labels when the user installs an app elsewhere
        // and then returns.
        super.onResume();
        initData();
        initView();
    }

}
