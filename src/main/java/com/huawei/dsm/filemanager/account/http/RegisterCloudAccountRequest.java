/*
 * Registers a cloud account over HTTPS. The constructor only stores the form values. getOutputData
 * renders them as a RegisterRequestXML body in UTF-8, which is sent by POST with an octet-stream
 * content type. RegisterCloudAccountRspHandler reads the reply. getUrl returns the registration
 * address constant.
 */
package com.huawei.dsm.filemanager.account.http;

import android.content.Context;
import android.os.Build;

import com.huawei.dsm.filemanager.account.login.DSMDigest;
import com.huawei.dsm.filemanager.account.login.RegisterCloudAccountRspHandler;
import com.huawei.dsm.filemanager.account.login.RegisterRequestXML;
import com.huawei.dsm.filemanager.account.login.Util;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Locale;

/**
 * HTTPS registration of a cloud account (RegisterCloudAccountReq); the reply is a
 * RegisterCloudAccountRsp.
 */
public class RegisterCloudAccountRequest extends AbstractXmlAsHttpHelper
{
    private String accountType;

    private String account;

    private String password;

    private String email;

    private boolean emailFlag;

    private String authCode;

    private Context mContext;

    public RegisterCloudAccountRequest(String accountType, String account, String password,
            String email, boolean emailFlag, String authCode, Context context)
    {
        this.accountType = accountType;
        this.account = account;
        this.password = password;
        this.email = email;
        this.emailFlag = emailFlag;
        this.authCode = authCode;
        this.mContext = context;
    }

    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }

    @Override
    protected byte[] getOutputData()
    {
        RegisterRequestXML req = new RegisterRequestXML();
        req.setVersion("01.01");
        req.setAccountType(accountType);
        req.setUserAccount(account);
        // The body carries the password's digest from DSMDigest, not the typed text.
        req.setPassword(DSMDigest.encrypt(password));
        // The e-mail is added only when emailFlag is set. When the flag is off, the field stays
        // unset even if email is non-null.
        if (emailFlag)
        {
            req.setEmail(email);
        }
        // This is the language of the device's default locale, for example "en" or "zh".
        req.setLanguageCode(Locale.getDefault().getLanguage());
        // The network operator field is filled only when a SIM is present; otherwise it is left
        // out.
        if (Util.hasSim(mContext))
        {
            req.setPlmn(Util.returnPlmn(mContext));
        }
        req.setOsVersion("android " + Build.VERSION.RELEASE);
        req.setReqClientType("12");
        req.setAuthCode(authCode);
        try
        {
            return req.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java always supports UTF-8, so this fallback to the base body is not reached in
            // practice.
            return super.getOutputData();
        }
    }

    public String getUrl()
    {
        return NotepadServerConstants.URL_REGISTER_ACCOUNT;
    }

    @Override
    protected ConnectionWrapper getHttpWarper()
    {
        // No wrapper is used; warpConnection below sets the content type directly instead.
        return null;
    }

    @Override
    protected XmlResponseHandler getXmlHandler()
    {
        return new RegisterCloudAccountRspHandler();
    }

    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }

    @Override
    protected boolean isUpConnection()
    {
        return true;
    }

    @Override
    protected void warpConnection(HttpURLConnection conn) throws ProtocolException
    {
        super.warpConnection(conn);
        // This is set after the base setup, so it replaces any content type the base may have set.
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
