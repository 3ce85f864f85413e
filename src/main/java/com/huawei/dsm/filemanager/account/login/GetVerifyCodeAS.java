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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
		builder.append("<SMSAuthCodeReq>\n");
		builder.append("<version>").append(version).append("</version>\n");
		builder.append("<accountType>").append(accountType).append("</accountType>\n");
		builder.append("<userAccount>").append(userAccount).append("</userAccount>\n");
		builder.append("<smsReqType>").append(smsReqType).append("</smsReqType>\n");
		builder.append("<verifyCode>").append(verifyCode).append("</verifyCode>\n");
		builder.append("<mobilePhone>").append(mobilePhone).append("</mobilePhone>\n");
        builder.append("<reqClientType>").append(reqClientType).append("</reqClientType>\n");
		builder.append("</SMSAuthCodeReq>\n");
		return builder.toString();
	}

}
