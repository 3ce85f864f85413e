/*
 * Collects the fields of a cloud account registration and renders them through toString as a
 * RegisterCloudAccountReq XML document. Every field value passes through escapeXml before it is
 * placed in the markup. The email and plmn elements are written only when those fields are
 * non-null. Every other written field is concatenated even when it is null, which produces the
 * literal text null.
 */
package com.huawei.dsm.filemanager.account.login;

/**
 * A mutable request bean whose setters only store values; nothing is validated or escaped until
 * toString runs.
 */
public class RegisterRequestXML {
    private String accountType;
    private String authCode;
    private String email;
    private String gender;
    private String languageCode;
    private String mobilePhone;
    private String nickName;
    private String osVersion;
    private String password;
    private String plmn;
    private String registerFrom;
    private String reqClientType;
    private String userAccount;
    private String version;

    public String getAccountType() {
        return this.accountType;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getGender() {
        return this.gender;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPlmn() {
        return this.plmn;
    }

    public String getRegisterFrom() {
        return this.registerFrom;
    }

    public String getReqClientType() {
        return this.reqClientType;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setRegisterFrom(String registerFrom) {
        this.registerFrom = registerFrom;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setVersion(String mVersion) {
        this.version = mVersion;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The declaration states UTF-8, so callers should encode the returned string as UTF-8 to
        // match it.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
        sb.append("<RegisterCloudAccountReq>\n");
        sb.append("<version>" + escapeXml(version) + "</version>\n");
        sb.append("<accountType>" + escapeXml(this.accountType) + "</accountType>\n");
        sb.append("<userAccount>" + escapeXml(this.userAccount) + "</userAccount>\n");
        sb.append("<password>" + escapeXml(this.password) + "</password>\n");
        // The result is either an empty string or a complete emailList block, so the append is
        // safe either way.
        sb.append(setEmailToString());
        sb.append("<userInfo>\n");
        sb.append("<languageCode>" + escapeXml(this.languageCode) + "</languageCode>\n");
        sb.append("</userInfo>\n");
        // The plmn element sits between userInfo and osVersion only when plmn is set.
        sb.append(setPlmnToString());
        sb.append("<osVersion>" + escapeXml(this.osVersion) + "</osVersion>\n");
        sb.append("<reqClientType>" + escapeXml(this.reqClientType) + "</reqClientType>\n");
        sb.append("<authCode>" + escapeXml(this.authCode) + "</authCode>\n");
        sb.append("</RegisterCloudAccountReq>\n");
        return sb.toString();
    }
    
    /**
     * Returns an empty string for a null plmn so that the element is left out rather than written
     * as null.
     */
    private String setPlmnToString() {
        if(plmn != null){
            StringBuilder sb = new StringBuilder();
            sb.append("<plmn>"+ escapeXml(this.plmn) +"</plmn>\n");
            return sb.toString();         
        }
        return "";
    }

    /**
     * Wraps the single address in an emailList whose size attribute is fixed at 1; a null email
     * yields an empty string.
     */
    private String setEmailToString() {
       if (email != null){
           StringBuilder sb = new StringBuilder();
           sb.append("<emailList size=\"1\">\n");
           sb.append("<email>" + escapeXml(this.email) + "</email>\n");
           sb.append("</emailList>\n");
           return sb.toString();
       } 
       return "";
    }

    /**
     * Replaces the five XML special characters with entities, for example a&b becomes a&amp;b;
     * null passes through unchanged.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            // Returning null lets string concatenation in toString write the text null for a
            // missing field.
            return null;
        }
        // Capacity starts at the input length and grows as five- or six-character entities replace
        // single characters.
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
