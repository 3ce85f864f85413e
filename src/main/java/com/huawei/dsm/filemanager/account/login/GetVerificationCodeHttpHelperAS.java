/*
 * Requests an SMS verification code from the account server by POSTing an XML SMSAuthCodeReq over
 * HTTPS. The request is built by GetVerifyCodeAS, and the reply is parsed by
 * RegisterCloudAccountRspHandler. The constructor stores the account with a country prefix added.
 * getOutputData reuses that prefixed value as the user account, as the mobile phone and as the
 * input to the MD5 check value. getUrl returns the account-server address for the code request.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.common.crypto.util.CryptoUtils;
import com.huawei.dsm.filemanager.account.http.AbstractXmlAsHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class GetVerificationCodeHttpHelperAS extends AbstractXmlAsHttpHelper {

	// 请求短信接口时，上传的短信请求类型，注册用户
	public static final String SMS_REQ_TYPE_REGISTER = "2";

	// 请求短信接口时，上传的短信请求类型，重置密码，找回密码
	public static final String SMS_REQ_TYPE_RESET_PASSWORD = "1";

	private static final String USER_ACCOUNT = "userAccount";
	private static final String SMS_REQ_TYPE = "smsReqType";
	// 帐号类型
	private static final String ACCOUNT_TYPE = "accountType";
	// 帐号类型，2为手机号码
	private static final String ACCOUNT_TYPE_CELL_PHONE_VALUE = "2";

	protected String isPostMethod = "POST";

	private String uid;
	private String smsReqType;
	private String password;
	private String summary;

	private String userAccount;

	public static final int CONNECT_TIME_OUT = 30000;

	/**
	 * The constructor
	 *
	 * @param acount
	 *            the mobile number, without the country prefix
	 * @param smsReqType
	 *            the type of getting verification code
	 */
    public GetVerificationCodeHttpHelperAS(String acount, String smsReqType) {
        super();
        // An account "123" becomes "0086123". A null account becomes "0086null" through string
        // concatenation.
        this.userAccount = "0086"+acount;
        this.smsReqType = smsReqType;
    }

	@Override
	protected String getHttpMethod() {
		return "POST";
	}


	@Override
	protected byte[] getOutputData() {
		byte[] data = null;
		String dataString;

		try {
			GetVerifyCodeAS req = new GetVerifyCodeAS();
			req.setVersion("02.01");
			req.setAccountType("2");
			req.setUserAccount(userAccount);
			req.setSmsReqType(smsReqType);
			// The check value is the MD5 of the prefixed account followed by ":Realm". For
			// example, "0086123" hashes the text "0086123:Realm".
			String accountInfo = userAccount+":Realm";
			String verifyCode = CryptoUtils.md5(accountInfo);
			req.setVerifyCode(verifyCode);
			req.setMobilePhone(userAccount);
            req.setReqClientType("12");
			// GetVerifyCodeAS.toString returns the whole XML request document, not a debug
			// description.
			dataString = req.toString();
			data = dataString.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding fails, the base class supplies the body instead.
			data = super.getOutputData();
		}
		return data;
	}

	public String getUrl(){
	    return NotepadServerConstants.URL_GET_CODE_ACCOUNTSERVER;
	}

	@Override
	protected ConnectionWrapper getHttpWarper() {
		return null;
	}
	@Override
	protected XmlResponseHandler getXmlHandler() {
		return new RegisterCloudAccountRspHandler();
	}

	@Override
	protected boolean isHttpsConnection() {
		return true;
	}


	@Override
	protected boolean isUpConnection() {
		return true;
	}

	@Override
	protected void warpConnection(HttpURLConnection conn)
			throws ProtocolException {
		super.warpConnection(conn);
		// This is set after the base setup, so it replaces any Content-Type set there.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
	}

}
