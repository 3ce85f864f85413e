/*
 * Sends an account-binding request as a UTF-8 JSON body over an HTTPS POST and reads back the
 * return code. The constructor captures the user ID, account and password. getOutputData then
 * builds the body, passing the password through DSMDigest.encrypt and reusing the user ID as both
 * nickName and firstName inside userInfo. parseJson stores the reply's returnCode and reports true
 * only for the success code. Because of that, getReturnCode gives a value only after a reply has
 * been parsed.
 */
package com.huawei.dsm.filemanager.account.login;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 绑定账号
 *
 */
public class ReplenishAccountSynHttpHelper extends AbstractASJsonHttpHelper {

    /**
     * Sent as the accountType value in every request built here.
     */
    private static final String ACCOUNT_TYPE_CELL_PHONE_VALUE = "2";

    /**连接超时时间（30秒）*/
    public static final int CONNECT_TIME_OUT = 30 * 1000;
    
    // post body的json字段
    private static final String USER_ID = "userID";
    private static final String USER_ACCOUNT = "userAccount";
    private static final String PASSWORD = "password";
    private static final String ACCOUNT_TYPE = "accountType";
   
    // 返回值字段
    private static final String MESSAGE = "msg";
    private static final String RESUT_CODE = "returnCode";
    
    // 返回编码
    public static final String SUCCESS = "00000000";
    public static final String USER_EXIST = "30200003";
    
    // 返回码
    private String mReturnCode;
    
    // 发送请求的sms类型
    public static final String SMS_REQ_TYPE_RESET_PASSWORD = "1";    
    public static final String SMS_REQ_TYPE_REGISTER = "2";    
    private static final String SMS_REQ_TYPE = "smsReqType";
    
    /**
     * 账户名
     */
    private String uid;
    
    /**
     * 提交到服务器端的请求方式
     */
    protected String isPostMethod = "POST";    
    
    /**
     * 手机号码
     */
    private String userAccount;
    
    /**
     * 密码
     */
    private String password;
    
    /**
     * 用户类别
     */
    private String userType;
    
    /**
     * 验证码
     */
    private String verifyCode;
    
    /**
     * 短信类型（重置密码：1，注册2）
     */
    private String smsReqType;
    
    /**
     * 响应信息
     */
    private String summary;

    public ReplenishAccountSynHttpHelper(String id, String userAcc, String passwd) {
        this.uid = id;
        this.userAccount = userAcc;
        this.password = passwd;
    }
    
    

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected byte[] getOutputData() {
        JSONObject jsonObject = new JSONObject();
        byte[] output = null;
        try {
            jsonObject.put(USER_ID, uid);
            // putOpt leaves the password key out of the body when encrypt returns null, instead of
            // throwing as put would.
            jsonObject.putOpt(PASSWORD, DSMDigest.encrypt(password));
            jsonObject.put(USER_ACCOUNT, userAccount);
            
            JSONObject userInfo = new JSONObject();
            userInfo.put("nickName", uid);
            userInfo.put("firstName", uid);
            jsonObject.put("userInfo", userInfo);
            // The account type is fixed and does not depend on any constructor argument.
            jsonObject.put(ACCOUNT_TYPE, ACCOUNT_TYPE_CELL_PHONE_VALUE);
            // If either exception is thrown, output stays null and that null is what the method
            // returns.
            output = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException error) {
            error.printStackTrace();
            Log.e("evening", error.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("evening", e.toString());
        }
        return output;
    }

    public String getReturnCode() {
        return mReturnCode;
    }

    @Override
    protected boolean isHttpsConnection() {
        return true;
    }

    @Override
    protected boolean isTPFAddress() {
        return true;
    }
    
    /**
     * 解析json格式数据
     * 
     * @param body
     *            转换json对象
     */
    @Override
    protected Object parseJson(String body) {    
        // Stays false, so both a JSON parse failure and a non-success code fall through to the
        // return at the end.
        Boolean result = false;
        if (TextUtils.isEmpty(body)) {
            // An empty or null body counts as failure and leaves mReturnCode unchanged.
            return false;
        } else {
            Log.d("evening", body);
            try {
                JSONObject jsonObject = new JSONObject(body);
                // optString yields an empty string when returnCode is missing, so a reply without
                // it is treated as failure.
                mReturnCode = jsonObject.optString(RESUT_CODE);
                if (SUCCESS.equals(mReturnCode)) {
                    // Only "00000000" counts as success; other codes such as USER_EXIST fall
                    // through and only their message is logged.
                    Log.e("evening", "replenishAccountSync success");
                    return true;
                }
                String msg = jsonObject.optString(MESSAGE);
                Log.e("evening", "replenishAccountSync error:" + msg);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("evening", e.toString());
            }
        }
        return result;
    }

    @Override
    protected void warpConnection(HttpURLConnection connection) throws ProtocolException {
        // The superclass is called first so that the Content-Type set on the next line replaces
        // any value it may have set.
        super.warpConnection(connection);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
