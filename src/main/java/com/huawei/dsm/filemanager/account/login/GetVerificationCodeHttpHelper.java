/*
 * Requests an SMS verification code by POSTing a small JSON object over HTTPS. The JSON reply is
 * mapped to a VerifiCodeJsonObject. The account and request type come from the constructor, while
 * the account type is always sent as the phone-number value. AbstractASJsonHttpHelper runs the
 * exchange: it calls getOutputData for the body and parseJson on the reply text. Its registration
 * code is "4", unlike the "2" used by GetVerificationCodeHttpHelperAS.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.JsonUtils;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONObject;

public class GetVerificationCodeHttpHelper extends AbstractASJsonHttpHelper {

	// AS请求短信接口时，上传的短信请求类型，注册用户
	public static final String SMS_REQ_TYPE_REGISTER = "4";

	// AS请求短信接口时，上传的短信请求类型，重置密码，找回密码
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
	private String userType;
	private String summary;
	private String verifyCode;

	public static final int CONNECT_TIME_OUT = 30000;

	/**
	 * The constructor
	 *
	 * @param uid
	 *            the user id
	 * @param smsReqType
	 *            the type of getting verification code
	 */
	public GetVerificationCodeHttpHelper(String uid, String smsReqType) {
		super();
		this.uid = uid;
		this.smsReqType = smsReqType;
	}

	@Override
	protected String getHttpMethod() {
		return "POST";
	}


	@Override
	protected byte[] getOutputData() {
		// Any failure while building or encoding the JSON leaves data null. The stack trace is
		// printed and null is returned as the body.
		byte[] data = null;
		JSONObject json = new JSONObject();
		try {
			json.put(USER_ACCOUNT, uid);
			// Always the phone-number account type, whatever form uid has.
			json.put(ACCOUNT_TYPE, ACCOUNT_TYPE_CELL_PHONE_VALUE);
			json.put(SMS_REQ_TYPE, smsReqType);
			data = json.toString().getBytes("UTF-8");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return data;
	}


	@Override
	protected boolean isHttpsConnection() {
		return true;
	}


	@Override
	protected Object parseJson(String str) {
	    Log.v("evening", "获取验证码 服务器返回解析=="+str);
		// The raw reply text is handed to JsonUtils to become a VerifiCodeJsonObject. It is
		// returned as a plain Object, so the caller casts it.
		return JsonUtils.simpleJsonToObject(str,
				VerifiCodeJsonObject.class);
	}

	@Override
	protected void warpConnection(HttpURLConnection conn)
			throws ProtocolException {
		super.warpConnection(conn);
		// This is set after the base setup, so this Content-Type replaces any value set there.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
	}

}
