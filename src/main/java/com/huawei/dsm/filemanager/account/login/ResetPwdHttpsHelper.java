/*
 * Requests a password reset by email through an HTTPS POST whose body is XML. getOutputData fills
 * a ResetPwdByEMailReq with fixed version "01.01", account type "0", client type "12" and the
 * account passed to the constructor. That request is serialized by
 * GenerateCommunicationUpServerXML and encoded as UTF-8. The reply is parsed by a fresh
 * ResetPwdByEMailRspHandler on each call.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.account.http.AbstractXmlAsHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class ResetPwdHttpsHelper extends AbstractXmlAsHttpHelper {
    private String mVersion = "01.01";
    private String mAccountType = "0";
    private String mReqClientType = "12";
    private String mUserAccount;

    public ResetPwdHttpsHelper(String account) {
        this.mUserAccount = account;
    }

    protected String getHttpMethod() {
        return "POST";
    }

    protected ConnectionWrapper getHttpWarper() {
        // No connection wrapper is supplied for this request.
        return null;
    }

    protected byte[] getOutputData() {
        byte[] body = null;

        try {
            ResetPwdByEMailReq rprm = new ResetPwdByEMailReq();
            rprm.setAccountType(mAccountType);
            rprm.setReqClientType(mReqClientType);
            rprm.setUserAccount(mUserAccount);
            rprm.setVersion(mVersion);
            String requestInfo = GenerateCommunicationUpServerXML.writeXML(rprm);
            body = requestInfo.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the body falls back to whatever the superclass produces.
            body = super.getOutputData();
        }

        return body;
    }

    @Override
    protected XmlResponseHandler getXmlHandler() {
        return new ResetPwdByEMailRspHandler();
    }

    protected boolean isHttpsConnection() {
        return true;
    }

    @Override
    protected boolean isUpConnection() {
        return true;
    }

    @Override
    protected void warpConnection(HttpURLConnection connection) throws ProtocolException {
        // The superclass is applied first so that this Content-Type value is the one that remains.
        super.warpConnection(connection);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
