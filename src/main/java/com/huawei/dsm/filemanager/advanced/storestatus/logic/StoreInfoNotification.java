/*
 * Shows one status-bar notification built from a custom RemoteViews layout. It lists available and
 * total space for external and internal memory, plus the sizes of map entries 0 through 5 taken
 * from the map passed in. notificate starts a loop on the constructing thread's Handler that
 * refreshes and re-posts the notification every 2000 ms until a stop flag is set. Tapping the
 * notification opens PhoneStoreStatusActivity.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.PhoneStoreStatusActivity;
import com.huawei.dsm.filemanager.advanced.storestatus.constants.IStoreConstants;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;
import com.huawei.dsm.filemanager.advanced.storestatus.utils.StoreInfoUtils;

import java.util.Map;

public class StoreInfoNotification implements IStoreConstants {

    public static final int NOTIFICATION_ID = 1;

    Context mContext;

    private Map storeInfoMap;

    Notification mNotification;

    NotificationManager mNotificationManager;

    private RemoteViews mRemoteViews;

    /**
     * Created on the constructing thread, so the refresh runnable runs on that thread's Looper;
     * constructing on a thread without a Looper fails.
     */
    Handler mhHandler = new Handler();

    boolean isStopNotificate = false;

    public StoreInfoNotification(Context context, Map infoMap) {
        super();
        this.mContext = context;
        this.storeInfoMap = infoMap;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initNotification();
    }

    /**
     * Every notify uses NOTIFICATION_ID, so each refresh replaces the previous notification
     * instead of adding another.
     */
    private void initNotification() {
        mNotification = new Notification(R.drawable.adv_store_folder_icon, mContext.getString(R.string.app_name),
                System.currentTimeMillis());
        mNotification.flags = Notification.FLAG_INSISTENT;
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.adv_storeinfo_notification);
        mNotification.contentView = mRemoteViews;

        Intent noti = new Intent(mContext, PhoneStoreStatusActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, noti, PendingIntent.FLAG_IMMUTABLE);
        mNotification.contentIntent = pIntent;
    }

    /**
     * Keys 0 through 5 must hold StoreInfo values, as the scan's initStoreMap puts them; a missing
     * key throws NullPointerException. Each memory line reads as available, a slash, then total.
     */
    private void initRemoteView() {
        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_info_text,
                StoreInfoUtils.formatSize(mContext, StoreInfoUtils.getAvailableExternalMemorySize()) + "/"
                        + StoreInfoUtils.formatSize(mContext, StoreInfoUtils.getTotalExternalMemorySize()));

        mRemoteViews.setTextViewText(R.id.adv_phone_store_info_text,
                StoreInfoUtils.formatSize(mContext, StoreInfoUtils.getAvailableInternalMemorySize()) + "/"
                        + StoreInfoUtils.formatSize(mContext, StoreInfoUtils.getTotalInternalMemorySize()));

        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_img_size,
                ":" + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(0)).getSize()));

        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_doc_size,
                ":" + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(1)).getSize()));
        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_music_size,
                ":" + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(2)).getSize()));
        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_video_size,
                ":" + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(3)).getSize()));
        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_zip_size, ":"
                + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(4)).getSize()));
        mRemoteViews.setTextViewText(R.id.adv_sdcard_store_apk_size,
                ":" + StoreInfoUtils.formatSize(mContext, ((StoreInfo) storeInfoMap.get(5)).getSize()));
    }

    /**
     * Once the shared scan is cancelled, both the view refresh and the notify are skipped.
     */
    final void notifyMsg() {
        if (!SdcardStoreScanThread.getInstance().isCancel()) {
            initRemoteView();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    public void cancleNotifition() {
        isStopNotificate = true;
    }

    /**
     * Each run re-posts itself 2000 ms later until isStopNotificate is set; calling this twice
     * starts two independent loops.
     */
    public void notificate() {
        mhHandler.post(new Runnable() {
            @Override
            public void run() {

                if (!isStopNotificate) {
                    Log.d("jdoe", "stopNotifition-isStopNotificate--->>" + isStopNotificate);
                    notifyMsg();
                    mhHandler.postDelayed(this, 2000);
                }
            }
        });
    }

    /**
     * Stops the loop and pushes one final update, unlike cancleNotifition, which only sets the
     * flag.
     */
    public void stopNotifition() {
        Log.d("jdoe", "stopNotifition---->>" + "");
        isStopNotificate = true;
        notifyMsg();
    }
}
