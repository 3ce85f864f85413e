/*
 * Constants shared by the account and web-disk code: server result codes (0 and 200 mark success,
 * the rest name specific errors), request method names, client identifiers and a local save path.
 * A few members are mutable statics rather than constants, namely screenWidth, screenHeight,
 * density and engine_version, starting at 0, 0, -1 and "1.00.00".
 */
package com.huawei.dsm.filemanager.util.account;

/**
 * 网络返回码
 */
public class FusionCode {

    /**
     * 下载吾空间时文件保存在手机上的路径
     */
    public static final String SAVE_AS_DIR = "/fileManager/save_as";
    
    /** 注册成功或登陆成功 */
    public static final int SERVERS_SUCESSED = 0;

    /** 请求体错误 */
    public static final int ERROR_REQUEST_PARAM = 1002;

    /** 服务器错误 */
    public static final int ERROR_SERVER = 1001;
    
    /** 账号对应密码错误. */
    public static final int ERROR_PASSWORD = 203002000;

    /** 用户不存在. */
    public static final int USER_NOT_EXIST = 203002001;

    /** tpf注册成功或登陆成功 */
    public static final int LOGIN_SUCESSED = 200;
    
    /** 请求出错 */
    public static final int NETWORK_ERROR = 500;
    
    public static final int NETWORK_TIMEOUT_ERROR = 520;

	public static final int TPF_ERROR_PASSWORD = 70002003;

	public static final int TPF_USER_NOT_EXIST = 70002001;

	public static final int TPF_REPLENISH_FAILED = 30200003;

	public static final int TPF_USER_NOT_EXIST_INVALIDATE = 22007053;

	public static final String engin_id = "Android20_dsm_filemanager";
	
    public static int screenWidth = 0;

    public static int screenHeight = 0;
    
    /**
     * Starts at -1, so code reading it before it is assigned sees a negative density.
     */
    public static float density = -1;
    
    public static String engine_version = "1.00.00";
    
    public final static String login_mode = "1";
    
    public static final String UPGRADE_FM_NAME = "AicoFileManager.apk";
    
    public static final String UP_VERSION = "01.01";
    
    public static final String ACCOUNT_TYPE = "com.huawei.dsm";
    
    public static final String GET_USERINFO = "100000";
    
    public static final String REQUSET_METHOD_POST = "POST";
    
    public static final String REQUSET_METHOD_GET = "GET";
    
    public static final String ReqClientType = "12";

    /**
     * The trailing space is part of the value wherever it is concatenated.
     */
    public static final String OS_TYPE = "android ";
    
    public static final String GOOGLE_MAP_URL = "http://maps.google.com/maps?q=";

	public static final int THIRD_SERVER_FAILED = 1032;
}
