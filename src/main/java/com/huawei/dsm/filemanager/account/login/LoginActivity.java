/*
 * Login runs in two steps. First, on a worker thread, the account server checks the typed account
 * and password. Only when it returns a user id does the web disk login start, with the country
 * code prefixed to the account, and its code comes back through mRcsHandler. On success the ids
 * are stored in FusionField, WebSiteActivity and LoginLogic before the screen finishes. Extras in
 * the starting intent can prefill the country code, account and password and can start the login
 * at once.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.AccountMainActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.CredentialEncoder;
import com.huawei.dsm.filemanager.util.account.FusionField;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

/**
 * 登录界面：账号服务器认证(LoginHttpHelper)后再登录网盘(RcsLoginHelper)取得token。
 * 返回：上传/网盘调用者(action com.huawei.dsm.filemanager.upload) 得到 200，
 * 其他调用者得到 0 和 "userID"；注册成功后返回 RESULT_OK。
 */
public class LoginActivity extends AccountMainActivity
{
    public static final String UPLOAD_ACTION = "com.huawei.dsm.filemanager.upload";

    /**
     * Static handle to the running screen. It is set in onCreate and cleared in onDestroy, so it
     * is null when no login screen exists.
     */
    public static LoginActivity mInstance;

    /**
     * This is the same object as this. SelectCountryClickListener reads it to build its intent.
     */
    Context mContext;

    private EditText mAccountEdit;

    private EditText mPasswordEdit;

    private TextView mCountryText;

    /** 国家码，如 "86" */
    private String mCountryCode = "86";

    private ProgressDialog mDialog;

    private String mAccountId;

    /** 网盘登录结果：what 为网盘返回码 (FusionCode: 200 成功) */
    private Handler mRcsHandler = new Handler()
    {
        // The handler is created while the activity is constructed on the UI thread, so this
        // method runs there and may touch the dialog and toasts.
        @Override
        public void handleMessage(Message msg)
        {
            // For example, what 200 finishes the login, 500 shows login_error500, and any other
            // code such as 401 shows account_login_failed.
            if (msg.what == 200)
            {
                loginSuccess();
            }
            else
            {
                loginFailed(msg.what == 500 ? R.string.login_error500 : R.string.account_login_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mContext = this;
        setContentView(R.layout.login);
        mAccountEdit = (EditText) findViewById(R.id.login_account);
        mPasswordEdit = (EditText) findViewById(R.id.login_password);
        mCountryText = (TextView) findViewById(R.id.login_country);
        // Each listener holds this activity and calls back into its package-level login() and
        // mContext.
        mPasswordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
        mCountryText.setOnClickListener(new SelectCountryClickListener(this));
        ((Button) findViewById(R.id.login_button)).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_forget_password).setOnClickListener(new ForgetPasswordClickListener(this));
        findViewById(R.id.login_register).setOnClickListener(new RegisterClickListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // A missing msdn extra keeps the default "86". The account and password fields are set
            // even when their extras are null, which leaves them empty.
            if (extras.getString("msdn") != null)
            {
                mCountryCode = extras.getString("msdn");
            }
            mAccountEdit.setText(extras.getString("username"));
            mPasswordEdit.setText(extras.getString("password"));
        }
        mCountryText.setText("+" + mCountryCode);
        // Auto login runs after the fields are filled, so login() reads the prefilled values.
        if (extras != null && extras.getBoolean("auto_login"))
        {
            login();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Static so that other screens, such as the new-password screen, can close the keyboard
     * without holding a login instance.
     */
    public static void theClosureOfSoftkeyboard(Context context)
    {
        Util.closeInputMethod(context);
    }

    void login()
    {
        // Only the account is trimmed; the password is used exactly as typed.
        final String account = mAccountEdit.getText().toString().trim();
        final String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(account))
        {
            Toast.makeText(this, R.string.wrong_input_account_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password))
        {
            Toast.makeText(this, R.string.wrong_input_account_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up through both steps. Only loginSuccess or loginFailed closes it.
        mDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.login_login));
        new Thread()
        {
            @Override
            public void run()
            {
                // This is a blocking network call. A null result means the request itself failed,
                // while a UserInfo without an id means the account server refused.
                Object result = new LoginHttpHelper(account, "2", password, LoginActivity.this)
                        .sendHttpRequest(NotepadServerConstants.URL_LOGIN_AUTH);
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (result == null)
                        {
                            loginFailed(R.string.login_error500);
                        }
                        else if (((UserInfo) result).getUserId() == null)
                        {
                            loginFailed(R.string.account_login_failed);
                        }
                        else
                        {
                            // It is stored before the second step because loginSuccess later saves
                            // it with savedsmID.
                            FusionField.dsmId = ((UserInfo) result).getUserId();
                            loginWebsite(account, password);
                        }
                    }
                });
            }
        }.start();
    }

    /** 用账号服务器认证过的账号登录网盘，结果到 mRcsHandler */
    private void loginWebsite(String account, String password)
    {
        // Example: country code "86" and account "12345" give "8612345". This value is the web
        // disk user and also the userID returned to the caller.
        mAccountId = mCountryCode + account;
        RcsLoginHeader header = new RcsLoginHeader();
        header.user = mAccountId;
        header.password = password;
        header.random = String.valueOf(System.currentTimeMillis());
        header.secinfo = CredentialEncoder.encode(password);
        header.version = "1.1";
        header.clienttype = "44";
        header.pintype = "0";
        header.usertype = "0";
        header.requestip = "";
        header.devtype = "22000";
        header.vcStr = "";
        header.deviceID = LoginLogic.getInstance().getDeviceID(this);
        // Nothing else is called on the helper; its outcome arrives as a message to mRcsHandler.
        new RcsLoginHelper(this, header, mRcsHandler);
    }

    private void loginSuccess()
    {
        dismissDialog();
        // These are read again from the fields rather than passed along from login().
        String account = mAccountEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        WebSiteActivity.setAccountID(mAccountId);
        FusionField.userId = mAccountId;
        FusionField.countryNum = "+" + mCountryCode;
        LoginLogic.getInstance().setAicoAccountName(mAccountId, this);
        Bundle bundle = new Bundle();
        bundle.putString("msdn", mCountryCode);
        LoginLogic.getInstance().setSyncAccount(account, password, bundle, this);
        LoginLogic.getInstance().saveLoginInfo(this, mAccountId, account, mCountryCode, password);
        LoginLogic.getInstance().savedsmID(this, FusionField.dsmId);
        Intent data = new Intent();
        data.putExtra("userID", mAccountId);
        // userID is attached for both result codes, not only for 0.
        setResult(UPLOAD_ACTION.equals(getIntent().getAction()) ? 200 : 0, data);
        finish();
    }

    private void loginFailed(int messageId)
    {
        dismissDialog();
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    private void dismissDialog()
    {
        // This check lets both the success and failure paths call dismissDialog without a showing
        // dialog being required.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }

    /**
     * 0 来自选择国家(结果码 0 和 CountryCode)，也来自注册(RESULT_OK：注册并登录成功)。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without RESULT_OK and without a CountryCode extra, such as backing out of the
        // picker, changes nothing.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        else if (intent != null && intent.getStringExtra("CountryCode") != null)
        {
            // The new code is used as the prefix in the next loginWebsite and is shown right away.
            mCountryCode = intent.getStringExtra("CountryCode");
            mCountryText.setText("+" + mCountryCode);
        }
    }
}
