/*
 * Process-wide mutable state read when requests are built: account identity, country code, device
 * and screen details, proxy settings written by CheckNetworkUtil, and file-type lists. HOST_URL
 * and HOST_PORT start as null and DsmHttpUtil reads them only when isNeedProxy is true.
 */
package com.huawei.dsm.filemanager.util.account;

import java.util.ArrayList;

/**
 * 网络请求变量
 */
public class FusionField {

    /**
     * getDsmHeadSet sends userId in four headers, so this starting value is sent until it is
     * replaced.
     */
    public static String userId = "13000000000";

    public static String password = "";

    public static String phoneNum = "";

    public static String countryNum = "+86";

    public static String mode = "";

    public static String screenSize = "320*480";
    
    public final static String engin_id = "Android20" + "_dsm";

    /** 当前正在运行的activity列表 */
    public static ArrayList mRunningAccountActivitiesList = new ArrayList();

    public static String HOST_URL;

    public static String HOST_PORT;

    public static boolean isNeedProxy = false;

    public static int screenHeight = 0;
    
    public static int screenWidth = 0;
    
    public static float density = -1;
    
    public static boolean autoInsertGPS = false;
    
    public static String dsmId = "";
    
    /** 文件类型 */
	public static String[] imageTypes;

	public static String[] audioTypes;
	
	public static String[] videoTypes;
	
	public static String[] appTypes;

	public static String[] textTypes;
}
