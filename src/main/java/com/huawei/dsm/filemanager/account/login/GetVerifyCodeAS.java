/*
 * Holds the fields of an SMS verification-code request. toString renders them as the XML document
 * sent to the account server. Each toString call reads the current field values, so all setters
 * must run before it. Any field left unset is written out as the text null.
 */
package com.huawei.dsm.filemanager.account.login;

public class GetVerifyCodeAS {


	private String version;

	private String accountType;

	private String userAccount;

	private String smsReqType;

	private String verifyCode;

	private String mobilePhone;

    private String reqClientType;

	public String getAccountType() {
		return accountType;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getReqClientType() {
		return reqClientType;
	}

    public String getSmsReqType() {
		return smsReqType;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getVersion() {
		return version;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setReqClientType(String reqClientType) {
		this.reqClientType = reqClientType;
	}

	public void setSmsReqType(String smsReqType) {
		this.smsReqType = smsReqType;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Replaces the five XML special characters with entity references, so markup characters in a
	 * value stay text inside their element. For example, "a<b&c" becomes "a&lt;b&amp;c". A null
	 * value is returned unchanged as null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
		builder.append("<SMSAuthCodeReq>\n");
		// Only userAccount, verifyCode and mobilePhone go through escapeXml. version, accountType,
		// smsReqType and reqClientType are appended as given. StringBuilder.append writes a null
		// String as the four letters null.
		builder.append("<version>").append(version).append("</version>\n");
		builder.append("<accountType>").append(accountType).append("</accountType>\n");
		builder.append("<userAccount>").append(escapeXml(userAccount)).append("</userAccount>\n");
		builder.append("<smsReqType>").append(smsReqType).append("</smsReqType>\n");
		builder.append("<verifyCode>").append(escapeXml(verifyCode)).append("</verifyCode>\n");
		builder.append("<mobilePhone>").append(escapeXml(mobilePhone)).append("</mobilePhone>\n");
        builder.append("<reqClientType>").append(reqClientType).append("</reqClientType>\n");
		// The root element closes after the seven child elements, which appear in this fixed
		// order.
		builder.append("</SMSAuthCodeReq>\n");
		return builder.toString();
	}

}
