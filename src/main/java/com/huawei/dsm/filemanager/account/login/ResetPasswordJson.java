/*
 * Posts a password reset over HTTPS as a UTF-8 JSON body. The body carries the user ID as
 * userAccount, a fixed accountType of "2", the new password exactly as given and the SMS code. The
 * reply text is mapped by JsonUtils onto a ResetPasswordJsonObject, which parseJson returns.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.util.account.JsonUtils;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONObject;

public class ResetPasswordJson extends AbstractASJsonHttpHelper {

    private static final String USER_ACCOUNT = "userAccount";

    private static final String ACCOUNT_TYPE = "accountType";

    private static final String NEW_PASSWORD = "newPassword";

    private static final String SMS_AUTH_CODE = "smsAuthCode";

    private String uid;

    private String password;

    private String verifyCode;

    private String summary;

    private int accountType;

    public ResetPasswordJson(String userId, String newPassword, String smsAuthCode) {
        uid = userId;
        password = newPassword;
        verifyCode = smsAuthCode;
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected byte[] getOutputData() {
        JSONObject jsonObj = new JSONObject();
        byte[] bytes = null;
        try {
            jsonObj.put(USER_ACCOUNT, uid);
            jsonObj.put(ACCOUNT_TYPE, "2");
            jsonObj.put(NEW_PASSWORD, password);
            jsonObj.put(SMS_AUTH_CODE, verifyCode);
            bytes = jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    protected boolean isHttpsConnection() {
        return true;
    }

    @Override
    protected Object parseJson(String json) {
        // The result carries the reply's msg and returnCode fields.
        return JsonUtils.simpleJsonToObject(json, ResetPasswordJsonObject.class);
    }

    @Override
    protected void warpConnection(HttpURLConnection connection) throws ProtocolException {
        // The superclass runs first so that the Content-Type set on the next line takes precedence
        // over any value it set.
        super.warpConnection(connection);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
    }

}
