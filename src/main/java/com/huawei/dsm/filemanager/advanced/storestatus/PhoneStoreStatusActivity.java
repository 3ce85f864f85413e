/*
 * Shows internal and SD-card storage: text sizes and a two-slice pie for phone memory, and for the
 * card a pie plus a grid of per-type totals filled by a shared background scan. onCreate obtains
 * the scan object first, because the adapter and the notification read its store map, and then
 * builds the views and posts a notification. The scan reports through mHandler, which repaints the
 * card pie and grid on each message and stops the notification on the finish message. onDestroy
 * detaches the handler and cancels the notification.
 */
package com.huawei.dsm.filemanager.advanced.storestatus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.constants.IStoreConstants;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;
import com.huawei.dsm.filemanager.advanced.storestatus.logic.SdcardStoreScanThread;
import com.huawei.dsm.filemanager.advanced.storestatus.logic.StoreInfoNotification;
import com.huawei.dsm.filemanager.advanced.storestatus.ui.FileInfoAdapter;
import com.huawei.dsm.filemanager.advanced.storestatus.ui.PieView;
import com.huawei.dsm.filemanager.advanced.storestatus.utils.StoreInfoUtils;
import com.huawei.dsm.filemanager.local.util.LocalFileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone storage status Activity Class.<br/>
 */
public class PhoneStoreStatusActivity extends Activity {

    private StoreInfoNotification mInfoNotification;

    private TextView mPhoneTotalMemory;

    private TextView mPhoneUsedMemory;

    private TextView mPhoneUnusedMemory;

    private TextView mSdcardTotalMemory;

    private TextView mSdcardUsedMemory;

    private TextView mSdcardUnusedMemory;

    private PieView mPhonePieView;

    PieView mSdcardPieView;

    GridView mGridView;

    FileInfoAdapter mAdapter;

    SdcardStoreScanThread sdcardScanThread;

    /**
     * Built with the no-argument constructor during construction on the main thread, so its
     * messages are handled there and may touch views; messages that arrive before initViews has
     * set mGridView are dropped.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (mGridView != null) {
                mGridView.invalidate();
                mSdcardPieView.invalidate();

                // The pie receives the scan's current map on every message, so partial results
                // show while the scan runs.
                mSdcardPieView.setStoreInfo(sdcardScanThread.getStoreMap(), IStoreConstants.SDCARD_PIE_COLOR,
                        IStoreConstants.PIEVIEW_TYPE_SDCARD);
                mAdapter.notifyDataSetChanged();

                // Only the finish code stops the notification; HANDLER_SCAN_WHAT and any other
                // code just repaint.
                if (IStoreConstants.HANDLER_SCAN_WHAT_FINISH == msg.what) {
                    // Finish scan ,notificate data loaded.
                    stopNotification();
                }
            }
        }

    };

    /**
     * draw phone pie
     */
    private void drawPhonePie() {
        // unused
        StoreInfo storeInfo1 = new StoreInfo(IStoreConstants.TYPE_PHONE_UNUSE);
        // Rates are fractions of total internal memory: with 1 GB free of 4 GB total this gives
        // 0.25, and the 3 GB used gives 0.75.
        float unuse = StoreInfoUtils.getAvailableInternalMemorySize()*1.0f/ StoreInfoUtils.getTotalInternalMemorySize();
        storeInfo1.setSizeRate(unuse);

        // used
        StoreInfo storeInfo2 = new StoreInfo(IStoreConstants.TYPE_PHONE_USE);
        float used = StoreInfoUtils.getUsedInternalMemorySize()*1.0f/ StoreInfoUtils.getTotalInternalMemorySize();
        storeInfo2.setSizeRate(used);

        // Keys are TYPE_PHONE_USE (0) and TYPE_PHONE_UNUSE (1), the same positions as the used and
        // unused colors in PHONE_PIE_COLOR.
        Map map = new HashMap();
        map.put(storeInfo2.getId(), storeInfo2);
        map.put(storeInfo1.getId(), storeInfo1);

        mPhonePieView.setStoreInfo(map, IStoreConstants.PHONE_PIE_COLOR, IStoreConstants.PIEVIEW_TYPE_PHONE);
    }

    /**
     * init activity data
     */
    private void initData() {
        // set size of pie view
        PieView.initDisplayMetrics(this);
    }

    /**
     * init activity views
     */
    private void initViews() {
        mPhoneTotalMemory = (TextView) findViewById(R.id.phone_total_size);
        mPhoneUsedMemory = (TextView) findViewById(R.id.phone_used_size);
        mPhoneUnusedMemory = (TextView) findViewById(R.id.phone_unuse_size);
        mSdcardTotalMemory = (TextView) findViewById(R.id.sdcard_total_size);
        mSdcardUsedMemory = (TextView) findViewById(R.id.sdcard_used_size);
        mSdcardUnusedMemory = (TextView) findViewById(R.id.sdcard_unuse_size);
        mPhonePieView = (PieView) findViewById(R.id.phone_pie_pic);
        mSdcardPieView = (PieView) findViewById(R.id.sdcard_pie_pic);
        mGridView = (GridView) findViewById(R.id.sdcard_file_type_info);

        // Reads the store map, so startDrawPieInfo must already have set sdcardScanThread.
        mAdapter = new FileInfoAdapter(PhoneStoreStatusActivity.this, sdcardScanThread.getStoreMap());
        mGridView.setAdapter(mAdapter);

        drawPhonePie();
    }

    /**
     * start sdcard file scanning
     */
    private void refleshPieInfo() {
        // Starts a new thread over the same shared scan object on every call, whatever its running
        // state.
        if (sdcardScanThread == null) {
            sdcardScanThread = SdcardStoreScanThread.getInstance();
            sdcardScanThread.setHandler(mHandler);
        }
        // re-scanning files
        Thread t = new Thread(sdcardScanThread);
        t.start();

    }

    /**
     * send notification
     */
    private void sendNotification() {
        if (mInfoNotification == null) {
            // Created only on the first call, with the scan's store map.
            mInfoNotification = new StoreInfoNotification(PhoneStoreStatusActivity.this, sdcardScanThread.getStoreMap());
        }
        mInfoNotification.notificate();

        // if scanning file finished ,stop notification.
        if (!sdcardScanThread.isRunning() && sdcardScanThread.isDataLoaded()) {
            stopNotification();
        }
    }

    /**
     * set phone memory info
     */
    private void setPhoneStoreInfo() {
        // get init value of phone
        mPhoneTotalMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getTotalInternalMemorySize()));
        mPhoneUsedMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getUsedInternalMemorySize()));
        mPhoneUnusedMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getAvailableInternalMemorySize()));
    }

    /**
     * set sdcard memory info
     */
    private void setSdcardStoreInfo() {
        // get init value of sdcard
        mSdcardTotalMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getTotalExternalMemorySize()));
        // Card sizes are read directly when shown; the scan only feeds the pie and the grid.
        mSdcardUsedMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getUsedExternalMemorySize()));
        mSdcardUnusedMemory.setText(StoreInfoUtils.formatSize(this, StoreInfoUtils.getAvailableExternalMemorySize()));
    }

    /**
     * start scanning files
     */
    private void startDrawPieInfo() {
        if (sdcardScanThread == null) {
            sdcardScanThread = SdcardStoreScanThread.getInstance();
        }

        // start scan files if the thread is not working ,and the files is not scanned
        if (!sdcardScanThread.isRunning() && !sdcardScanThread.isDataLoaded() && LocalFileUtil.isSdCardMounted()) {
            Thread scanThread = new Thread(sdcardScanThread);
            scanThread.start();
        }
        // The handler is attached even when no new thread starts, so a scan already in progress
        // reports to this activity.
        sdcardScanThread.setHandler(mHandler);
    }

    /**
     * stop notification
     */
    final void stopNotification() {
        if (mInfoNotification != null) {
            mInfoNotification.stopNotifition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must come before initViews, whose findViewById calls look up views in
        // this layout.
        setContentView(R.layout.adv_storeinfo);

        // init data
        initData();

        // start scanning files
        startDrawPieInfo();

        // init views
        initViews();

        // set phone memory inof
        setPhoneStoreInfo();

        // set sdcard memory info
        setSdcardStoreInfo();

        // notifiation
        sendNotification();
    }

    @Override
    protected void onDestroy() {
        // Detaches the handler whether or not a scan runs, so the scan object keeps no reference
        // to this activity's handler.
        if (sdcardScanThread != null) {
            sdcardScanThread.setHandler(null);
        }
        // This is non-null here because sendNotification in onCreate always assigns it.
        mInfoNotification.cancleNotifition();
        super.onDestroy();
    }
}
