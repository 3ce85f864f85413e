/*
 * Keeps the shared server addresses in NotepadServerConstants up to date after a redirect, by
 * overwriting its static fields. Requests made later read these fields, so a call here changes
 * where every following request of that kind is sent. initRedirectUpUrl rebuilds four endpoints
 * from one host fragment, while each other method replaces a single endpoint with a full address.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

public class RedirectUpUrlUtil
{

    private static final String TAG = "RedirectUpUrlUtil";

    /**
     * Initialization Url
     * 
     * @param redirectUrl Redirect the domain name
     */
    public static void initRedirectUpUrl(String redirectUrl)
    {
        // redirectUrl is inserted between the fixed host prefix and the domain suffix, so it must
        // be a bare host fragment and not a complete URL.
        NotepadServerConstants.URL_LOGIN_AUTH = "https://setting" + redirectUrl
                + ".hicloud.com:8443/AccountServer/IUserInfoMng/userLoginAuth";
        NotepadServerConstants.URL_GET_USERINFO_ACCOUNT = "https://setting" + redirectUrl
                + ".hicloud.com:8443/AccountServer/IUserInfoMng/getUserInfo";
        NotepadServerConstants.URL_EMAIL_RESET = "https://setting" + redirectUrl
                + ".hicloud.com:8443/AccountServer/IUserPwdMng/resetPwdByEMail";
        NotepadServerConstants.URL_OPENNING_ = "https://setting" + redirectUrl
                + ".hicloud.com:8443/AccountServer/IUserInfoMng/chgSubscription";
    }

    /**
     * Redirect login Url
     * 
     * @param redirectUrl
     */
    public static void initRedirectUpLoginurl(String redirectUrl)
    {
        // Unlike initRedirectUpUrl, the single setters below take a complete address and store it
        // unchanged.
        NotepadServerConstants.URL_LOGIN_AUTH = redirectUrl;
    }

    /**
     * Redirect get user more information Url
     * 
     * @param redirectUrl
     */
    public static void initRedirectUpGetUserInfoUrl(String redirectUrl)
    {
        NotepadServerConstants.URL_GET_USERINFO_ACCOUNT = redirectUrl;
    }

    /**
     * Redirect reset password Url
     * 
     * @param redirectUrl
     */
    public static void initRedirectResetPwdurl(String redirectUrl)
    {
        // Called by NewResetPasswordActivity when a reset request returns a String, just before
        // the request is retried.
        NotepadServerConstants.URL_EMAIL_RESET = redirectUrl;
    }

    /**
     * Redirect change account open the life cycle Url Interface
     * 
     * @param redirectUrl
     */
    public static void initRedirectUpChgSubscriptionUrl(String redirectUrl)
    {
        NotepadServerConstants.URL_OPENNING_ = redirectUrl;
    }

    public static void initRedirectCheckaccountUrl(String redirectUrl)
    {
        NotepadServerConstants.URL_CHECK_ACCOUNT = redirectUrl;
    }

    public static void initRedirectRegisterUrl(String redirectUrl)
    {
        NotepadServerConstants.URL_REGISTER_ACCOUNT = redirectUrl;
    }
}
