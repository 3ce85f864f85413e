/*
 * Holds the client's server addresses as mutable statics, filled once by the static block through
 * setServer. Website, upgrade and friend-list addresses come from the base passed to setServer.
 * The account and message addresses use SECURE_SERVER as it stands at that call.
 */
package com.huawei.dsm.filemanager.util.account;

import android.os.Environment;

/**
 * Addresses of the servers the client talks to. They are all built from one setting, the
 * server base (system property "dsm.server"), and are not final: RedirectUpUrlUtil and
 * setServer point them elsewhere at run time.
 */
public class NotepadServerConstants
{
    public static String SERVER = System.getProperty("dsm.server", "http://127.0.0.1:8090");

    /** Base of the sign-in helpers that speak HTTPS (system property dsm.secure.server). */
    public static String SECURE_SERVER = System.getProperty("dsm.secure.server", "https://127.0.0.1:8091");

    /**
     * Evaluated once at class load, so it keeps the storage directory of that moment.
     */
    public static String CAPTURE_IMAGE_VIDEO_PATH = Environment.getExternalStorageDirectory()
            + "/AicoFileManager/capture/";

    public static String UPGRADE_TSS_URL;

    public static String URL_DOWNLOAD_APK_INFO;

    public static String URL_LOGIN_AUTH;

    public static String URL_GET_USERINFO_ACCOUNT;

    public static String URL_EMAIL_RESET;

    public static String URL_OPENNING_;

    public static String URL_CHECK_ACCOUNT;

    public static String URL_GET_CODE_ACCOUNTSERVER;

    public static String URL_REGISTER_ACCOUNT;

    public static String URL_RESET_PASSWORD;

    public static String URL_SERVICE_TOKEN_AUTH;

    public static String URL_GET_SMS_AUTH_CODE;

    public static String URL_WEBSITE_LOGIN;

    public static String URL_WEBSITE_SERVER_ICATALOG;

    public static String URL_WEBSITE_SERVER_ICONTENT;

    public static String URL_WEBSITE_SERVER_IREST;

    public static String URL_WEBSITE_SERVER_IUPLOAD;

    public static String URL_WEBSITE_SHARE;

    public static String GET_FRIEND_LIST_URL;

    /**
     * Java runs static initializers in textual order, so this block must stay below SECURE_SERVER;
     * placed above it, every secure address would start with "null".
     */
    static
    {
        setServer(SERVER);
    }

    /**
     * Points every address at the given server base, e.g. "http://127.0.0.1:8090".
     */
    public static void setServer(String server)
    {
        // Kept in step with the derived fields, so SERVER always names the base they were built
        // from.
        SERVER = server;
        // E.g. with base B, this becomes B/upgrade and URL_WEBSITE_LOGIN becomes B/website/login.
        UPGRADE_TSS_URL = server + "/upgrade";
        URL_DOWNLOAD_APK_INFO = server + "/appinfo";
        // Built from SECURE_SERVER, not the argument, so changing only the base leaves these
        // addresses unchanged; to move them, set SECURE_SERVER first and then call setServer.
        URL_LOGIN_AUTH = SECURE_SERVER + "/AccountServer/IUserInfoMng/userLoginAuth";
        URL_GET_USERINFO_ACCOUNT = SECURE_SERVER + "/AccountServer/IUserInfoMng/getUserInfo";
        URL_EMAIL_RESET = SECURE_SERVER + "/AccountServer/IUserPwdMng/resetPwdByEMail";
        URL_OPENNING_ = SECURE_SERVER + "/AccountServer/IUserInfoMng/chgSubscription";
        URL_CHECK_ACCOUNT = SECURE_SERVER + "/AccountServer/IUserInfoMng/checkAccount";
        URL_GET_CODE_ACCOUNTSERVER = SECURE_SERVER + "/AccountServer/IUserInfoMng/getSMSAuthCode";
        URL_REGISTER_ACCOUNT = SECURE_SERVER + "/AccountServer/IUserInfoMng/register";
        URL_RESET_PASSWORD = SECURE_SERVER + "/AccountServer/IUserPwdMng/resetPassword";
        URL_SERVICE_TOKEN_AUTH = SECURE_SERVER + "/DSMMessage/serviceTokenAuth.action";
        URL_GET_SMS_AUTH_CODE = SECURE_SERVER + "/DSMMessage/getSMSAuthCode.action";
        URL_WEBSITE_LOGIN = server + "/website/login";
        URL_WEBSITE_SERVER_ICATALOG = server + "/website/ICatalog";
        URL_WEBSITE_SERVER_ICONTENT = server + "/website/IContent";
        URL_WEBSITE_SERVER_IREST = server + "/website/IRest";
        URL_WEBSITE_SERVER_IUPLOAD = server + "/website/IUpload";
        URL_WEBSITE_SHARE = server + "/website/share";
        // Ends in "?", ready for a query string to be appended.
        GET_FRIEND_LIST_URL = server + "/website/friends?";
    }
}
