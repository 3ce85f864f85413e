/*
 * Holds the four fields of an email password reset request and renders them through toString as a
 * ResetPwdByEMailReq XML document. Every value is escaped before it is inserted, and a null field
 * appears as the text null.
 */
package com.huawei.dsm.filemanager.account.login;

public class ResetPwdByEMailReq {
    private String mAccountType;
    private String mReqClientType;
    private String mUserAccount;
    private String mVersion;
    
    public String getAccountType() {
        return mAccountType;
    }
    public String getReqClientType() {
        return mReqClientType;
    }
    public String getUserAccount() {
        return mUserAccount;
    }
    public String getVersion() {
        return mVersion;
    }
    
    public void setAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }
    
    public void setReqClientType(String mReqClientType) {
        this.mReqClientType = mReqClientType;
    }
    
    public void setUserAccount(String mUserAccount) {
        this.mUserAccount = mUserAccount;
    }
    
    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }
    
    /**
     * Writes version, accountType, userAccount and reqClientType in that order. For example, a
     * userAccount of "a<b" becomes <userAccount>a&lt;b</userAccount>. Unlike the element lines,
     * the closing root tag has no trailing newline.
     */
    public String toString(){
        StringBuilder sb =new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
        sb.append("<ResetPwdByEMailReq>\n");
        sb.append("<version>" + escapeXml(this.mVersion) + "</version>\n");
        sb.append("<accountType>" + escapeXml(this.mAccountType) + "</accountType>\n");
        sb.append("<userAccount>" + escapeXml(this.mUserAccount) + "</userAccount>\n");
        sb.append("<reqClientType>" + escapeXml(this.mReqClientType) + "</reqClientType>\n");
        sb.append("</ResetPwdByEMailReq>");
        // Builds the same string that sb.toString() would produce.
        return new String (sb);
    }

    /**
     * Escapes the five XML special characters; for example "<a>" becomes "&lt;a&gt;".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            // A null value is returned unchanged, so the caller's concatenation writes null.
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
