/*
 * A plain holder for an email password reset reply: the result code, version, user ID and user
 * email. ResetPwdByEMailRspHandler fills it, and each field stays null if the reply lacks it.
 */
package com.huawei.dsm.filemanager.account.login;

public class ResetPwdByEMailRsp {
    private String mResultCode;
    private String mVersion;
    private String mUserID;
    private String mUserEMail;
    
    public ResetPwdByEMailRsp() {
    }
    
    public String getmResultCode() {
        return mResultCode;
    }
    public String getmUserEMail() {
        return mUserEMail;
    }
    public String getmUserID() {
        return mUserID;
    }
    public String getmVersion() {
        return mVersion;
    }
    
    public void setmResultCode(String mResultCode) {
        this.mResultCode = mResultCode;
    }
    public void setmUserEMail(String mUserEMail) {
        this.mUserEMail = mUserEMail;
    }
    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }
    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }
    
    
    /**
     * Lists all four fields on one line, including any that are still null.
     */
    @Override
    public String toString() {
        return "ResetPwdByEMailRsp [mResultCode=" + mResultCode + ", mVersion=" + mVersion + ", mUserID=" + mUserID
                + ", mUserEMail=" + mUserEMail + "]";
    }
}
