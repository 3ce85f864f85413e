package com.huawei.dsm.filemanager.advanced.storestatus.constants;

import android.graphics.Color;

public interface IStoreConstants {

    /**
     * Message codes sent to the activity handler: progress updates and scan finished.
     */
    int HANDLER_SCAN_WHAT=1;
    int HANDLER_SCAN_WHAT_FINISH=2;
    /**
     * SD card category ids; they also index SDCARD_PIE_COLOR, so both must stay in step.
     */
    int TYPE_IMG = 0;

    int TYPE_DOC = 1;

    int TYPE_MUSIC = 2;

    int TYPE_VIDEO = 3;

    int TYPE_ZIP = 4;

    int TYPE_APK = 5;

    int TYPE_OTH = 6;

    int TYPE_UNUSE = 7;

    /**
     * Phone pie ids, which index PHONE_PIE_COLOR.
     */
    int TYPE_PHONE_USE = 0;

    int TYPE_PHONE_UNUSE = 1;

    int PIEVIEW_TYPE_PHONE = 0;

    int PIEVIEW_TYPE_SDCARD = 1;

    int[] PHONE_PIE_COLOR={
            Color.parseColor("#80B600"), //  used memory color
            Color.parseColor("#D2D2D2")}; // unused memory color

    /**
     * Eight entries, matching TYPE_IMG through TYPE_UNUSE in order.
     */
    int[] SDCARD_PIE_COLOR={
            Color.parseColor("#80B600"), //image color
            Color.parseColor("#FF6600"), //doc color
            Color.parseColor("#009CFF"), //music color
            Color.parseColor("#FFCC00"), //video color
            Color.parseColor("#C000F1"), //zip color
            Color.parseColor("#00B6C6"), //apk color
            Color.parseColor("#FF62B3"), //other color
            Color.parseColor("#D2D2D2")}; //unused memory color
}
