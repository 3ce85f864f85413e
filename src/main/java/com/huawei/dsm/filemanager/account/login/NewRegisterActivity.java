/*
 * Runs the phone-number registration screen: it validates the entered name, password, confirmation
 * and optional email, then checks the account with the server and asks for a verification code.
 * startRegister validates on the UI thread, and register then does the network work on a worker
 * thread. The worker never touches views; it reports each outcome as a message code to
 * mRegisterHandler, which closes the progress dialog and shows an alert or opens
 * VerifyPhoneNumberActivity. Fields such as accountNameValue, errroInfoString and mMyDialog are
 * shared between the two threads. A result of RESULT_OK from the verification screen closes this
 * screen with RESULT_OK.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.register.ShowProtocolActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.util.Locale;

public class NewRegisterActivity extends Activity {

  private static final String TAG = "evening";

  // 重定向时检查帐号是否存在的返回码：账号可以使用
  private static final String isAccountUsed = "0";

  // 已注册的帐号
  public static final int ACCOUNT_ALREADY_USED = 2;

  // 注册时禁止使用的字符串
  public static final String[] PROHIBITION_ON_REGISTRATION = { "Source1",
      "RCSLog1", "NSLog1" };

  private Button returnButton;
  String accountNameValue;

  private String confirmPasswordValue;
  private String accountEmailValue;

  /**
   * Sent as the account type with every account-existence check in register.
   */
  public static final String accountType = "2";

  EditText accountPassword;
  EditText mConfirmPasswordEditText;
  EditText accountEmail;

  private TextView accountLogin;
  private TextView serviceItem;
  private TextView serviceItemPrefix;

  private EditText accountName;
  private Button registerButton;
  private ProgressDialog mLoginDialog;

  private Dialog mDialog;
  ProgressDialog mMyDialog;

  /**
   * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
   */
  public static NewRegisterActivity mInstance = null;

  private boolean accountEmailFlag = false;

  private Context mContext;

  private String accountPasswordValue;

  private boolean saveToken = true;

  public static final String ACTION_NEW_LOGIN_TO_REGISTER = "com.huawei.android.dsm.notepad.account.login.NewLoginActivity.REGISTER";

  public static final String ACTION_NEW_MAIN_TO_REGISTER = "com.huawei.android.dsm.notepad.NewMainActivity.QUICK_REGISTER";

  /**
   * Result code from the verification-code request that dealGetVerfiCodeResult maps to
   * GET_VERIFICATION_CODE_TOO_MORE.
   */
  public static final String GET_VERIFICATION_CODE = "70002030";

  public static final int REGISTER_SUCCESS = 0;

  public static final int REGISTER_FAILED = 1;

  public static final int GET_VERIFICATION_CODE_TOO_MORE = 8;

  public static final int RESET_PASSWORD_FAILED = 9;

  public static final String THE_CORRECT_RETURN_CODE = "0";

  public static final int NETWORK_ERROR = 3;

  public static final int REGISTER_FAILED_TAKE_ERROR_INFO = 4;

  public static final int LOGIN_SUCCESS_AFTER_REGISTER = 5;

  public static final int LOGIN_FAILED_AFTER_REGISTER = 6;

  public static final int RESET_PASSWORD_SECCESS = 7;

  /**
   * Written by the worker thread just before it posts REGISTER_FAILED_TAKE_ERROR_INFO, and read by
   * the handler when it builds the alert text.
   */
  String errroInfoString;

  String errorGetVeriCodeInfoString;

  /**
   * These four caches hold the typed text only while onConfigurationChanged swaps layouts.
   */
  private String mAccountEmailValueCache;

  private String mAccountNameValueCache;

  private String mAccountPasswordValueCache;

  private String mConfirmPasswordValueCache;

  public static final String ENGLISH_CODE = "en";

  public static final String INTENT_UPLOAD_ACTION = "com.huawei.dsm.filemanager.upload";

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 0 is used both for the verification screen and for the login screen, so a
    // RESULT_OK from either one closes this screen with RESULT_OK as well.
    if (requestCode == 0) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Util.closeInputMethod(this);
    // The text is read before setContentView, because the new layout creates new, empty EditTexts.
    mAccountNameValueCache = accountName.getText().toString();
    mAccountPasswordValueCache = accountPassword.getText().toString();
    mAccountEmailValueCache = accountEmail.getText().toString();
    mConfirmPasswordValueCache = mConfirmPasswordEditText.getText().toString();

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setContentView(R.layout.newregister_land);
    }

    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      setContentView(R.layout.newregister);
    }

    // Rebinds every view field and listener to the new layout; without it the fields would still
    // point at views that are no longer shown.
    initLayouts();

    // Empty values are skipped, so the fields keep whatever text the new layout starts with.
    if (!TextUtils.isEmpty(mAccountNameValueCache)) {
      accountName.setText(mAccountNameValueCache);
    }

    if (!TextUtils.isEmpty(mAccountPasswordValueCache)) {
      accountPassword.setText(mAccountPasswordValueCache);
    }

    if (!TextUtils.isEmpty(mAccountEmailValueCache)) {
      accountEmail.setText(mAccountEmailValueCache);
    }

    if (!TextUtils.isEmpty(mConfirmPasswordValueCache)) {
      mConfirmPasswordEditText.setText(mConfirmPasswordValueCache);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout is chosen from the current orientation, and onConfigurationChanged makes the same
    // choice again later.
    if (Util.isPortrit(this)) {
      setContentView(R.layout.newregister);
    } else {
      setContentView(R.layout.newregister_land);
    }

    mInstance = this;
    initLayouts();

  }

  @Override
  protected void onDestroy() {
    mInstance = null;
    if (mMyDialog != null && mMyDialog.isShowing()) {
      mMyDialog.dismiss();
    }
    if (mLoginDialog != null && mLoginDialog.isShowing()) {
      mLoginDialog.dismiss();
    }
    super.onDestroy();
  }

  // 注册按钮的响应
  private void register() {
    String title = getString(R.string.please_wait);
    String message = getString(R.string.account_register_now);
    // mMyDialog being shown doubles as the "request in flight" flag that startRegister checks, so
    // repeated taps do not start a second thread.
    mMyDialog = ProgressDialog.show(mContext, title, message);

    Thread regist = new Thread() {

      @Override
      public void run() {
        try {
          // A String result means a redirect, and the check is retried once against the updated
          // address. A second String would fail the cast below, land in the catch and be reported
          // as NETWORK_ERROR.
          Object result = new CheckAccountHttpsHelper(accountType,
              accountNameValue)
              .sendHttpsRequest(NotepadServerConstants.URL_CHECK_ACCOUNT);

          // 返回字符串时表示需要重定向，更新地址后重新检查
          if (result instanceof String) {
            RedirectUpUrlUtil.initRedirectCheckaccountUrl(result.toString());
            result = new CheckAccountHttpsHelper(accountType,
                accountNameValue)
                .sendHttpsRequest(NotepadServerConstants.URL_CHECK_ACCOUNT);
          }

          // A null result from the check is treated as a network failure.
          if (result != null) {

            CheckAccountRsp rsp = (CheckAccountRsp) result;
            if (THE_CORRECT_RETURN_CODE.equals(rsp.getResultCode())) {
              // If the account is free, the verification-code request runs right away on this same
              // worker thread. Any value other than "0" or "1" posts no message, so the only
              // visible effect is the dialog closing in finally.
              if (isAccountUsed.equals(rsp.getExistCloudAccount())) {
                dealGetVerfiCodeResult();
              } else if ("1".equals(rsp.getExistCloudAccount())) {
                Log.i(TAG, "User regist " + accountNameValue + " check acount exited.");
                mRegisterHandler.sendEmptyMessage(ACCOUNT_ALREADY_USED);
              }
            } else {
              // A server result code other than "0" is kept so the handler can show it inside the
              // failure alert.
              errroInfoString = rsp.getResultCode();
              mRegisterHandler
                  .sendEmptyMessage(REGISTER_FAILED_TAKE_ERROR_INFO);
            }
          }

          else {
            Log.i(TAG, "User regist " + accountNameValue + " check acount failed.");
            mRegisterHandler.sendEmptyMessage(NETWORK_ERROR);
            return;
          }

        } catch (Exception e) {
          Log.i(TAG, "error occured" + e.getMessage());
          // Every exception, including a failed cast of the response, is reported to the user as a
          // network error.
          mRegisterHandler.sendEmptyMessage(NETWORK_ERROR);
        } finally {
          // Runs on every path, so the progress dialog closes even when no message was posted.
          if (mMyDialog != null) {
            mMyDialog.dismiss();
          }
        }

      }
    };
    regist.start();
  }

  final void BackToActivity() {
    finish();
  }

  // 注册成功后保存账号信息并设置同步账号，然后返回
  final void loginAfterRegister() {
    Log.i(TAG, "In SettingInfoActivity class UP register success");

    // The stored account ID is the entered name with "86" in front; for example, an entry of
    // 13800000000 becomes 8613800000000.
    String USERID = "86" + accountNameValue;
    Log.i("register success and save to dsmID", USERID);
    WebSiteActivity.setAccountID(USERID);
    // The token is cleared, and the same prefixed ID is recorded as the account name.
    TokenAuthorization.setToken("");
    LoginLogic.getInstance().setAicoAccountName(USERID,
        NewRegisterActivity.this);

    Bundle bundle = new Bundle();
    bundle.putString("msdn", "86");
    // The sync account uses the bare name and the password, with the same "86" passed separately
    // under "msdn".
    LoginLogic.getInstance().setSyncAccount(accountNameValue,
        accountPasswordValue, bundle, NewRegisterActivity.this);
    setResult(RESULT_OK);
    finish();

  }

  // 页面输入验证是否成功
  private boolean verifyRegister() {
    boolean verifyRegister = false;
    // The inputs are copied into fields here; register, the worker thread and jumpToVerifiActivity
    // later read these copies, not the views.
    accountNameValue = accountName.getText().toString();
    accountPasswordValue = accountPassword.getText().toString();
    confirmPasswordValue = mConfirmPasswordEditText.getText().toString();

    // The checks run in a fixed order: name format, then prohibited names, then password format,
    // then the confirmation match. Only the first failure is reported, and true is returned only
    // when all of them pass.
    if (Util.checkRegisterUserNameLegitimate(accountNameValue)) {
      if (unauthorizedUserNames(accountNameValue)) {
        mRegisterHandler.sendEmptyMessage(ACCOUNT_ALREADY_USED);
      } else {
        if (Util.checkUserPasswordLegitimate(accountPasswordValue)) {
          if (confirmPasswordFlag()) {
            verifyRegister = true;
          } else {
            Toast.makeText(NewRegisterActivity.this,
                getText(R.string.account_password_not_same),
                Toast.LENGTH_SHORT).show();
          }
        } else if (accountPasswordValue == null
            || TextUtils.isEmpty(accountPasswordValue)) {
          Toast.makeText(NewRegisterActivity.this,
              getText(R.string.cryptoguard_inputbookpwd),
              Toast.LENGTH_SHORT).show();
        } else {
          if (accountPasswordValue.contains(" ")) {
            Toast.makeText(
                NewRegisterActivity.this,
                getText(R.string.account_register_password_donot_have_kongge),
                Toast.LENGTH_SHORT).show();
          } else if (!Util.IsChinese(accountPasswordValue)) {
            Toast.makeText(NewRegisterActivity.this,
                getText(R.string.password_not_have_zhongwen),
                Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(NewRegisterActivity.this,
                getText(R.string.wrong_input_account_password),
                Toast.LENGTH_SHORT).show();
          }
        }

      }
    } else {
      // The name failed the format check: an empty name asks for input, and anything else shows a
      // generic wrong-name toast.
      if (accountNameValue == null || TextUtils.isEmpty(accountNameValue)) {
        Toast.makeText(NewRegisterActivity.this,
            getText(R.string.please_input_username), Toast.LENGTH_SHORT)
            .show();
      } else {
        Toast.makeText(NewRegisterActivity.this,
            getText(R.string.wrong_input_account_name), Toast.LENGTH_SHORT)
            .show();
      }

    }
    return verifyRegister;
  }

  // 确认两次输入的密码是否一致
  private boolean confirmPasswordFlag() {
    // Both values come from getText().toString() in verifyRegister, so neither is null here.
    return accountPasswordValue.equals(confirmPasswordValue);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the screen, and the event is still passed to the superclass.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      BackToActivity();
    }
    return super.onKeyDown(keyCode, event);
  }

  // 注册按钮注册时的处理
  final void startRegister() {
    if (verifyRegister()) {
      // The email is optional. A blank email skips the email check, while a non-blank one must
      // pass Util.checkEmail before register runs.
      accountEmailValue = accountEmail.getText().toString();
      if (accountEmailValue == null
          || TextUtils.isEmpty(accountEmailValue)) {
        accountEmailFlag = false;
        // Skipped while a previous request's progress dialog is still showing.
        if (mMyDialog == null || !mMyDialog.isShowing()) {
          register();
        }
      } else {
        if (Util.checkEmail(accountEmailValue)) {
          accountEmailFlag = true;
          if (mMyDialog == null || !mMyDialog.isShowing()) {
            register();
          }
        } else {
          Toast.makeText(NewRegisterActivity.this,
              getText(R.string.wrong_email_account_input),
              Toast.LENGTH_LONG).show();
        }
      }

    }
  }

  // 初始页面的控件
  private void initLayouts() {
    mContext = this;

    serviceItemPrefix = (TextView) findViewById(R.id.new_register_main_text);
    accountName = (EditText) findViewById(R.id.new_register_main_account_content);
    // The IME "next" (or an unspecified action) moves focus name → password → confirmation →
    // email, and each listener consumes the event by returning true.
    accountName.setOnEditorActionListener(new OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          accountPassword.requestFocus();

          return true;
        } else
          return false;
      }
    });
    accountPassword = (EditText) findViewById(R.id.new_register_main_password_content);
    accountPassword.setOnEditorActionListener(new OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          mConfirmPasswordEditText.requestFocus();

          return true;
        } else
          return false;
      }
    });
    mConfirmPasswordEditText = (EditText) findViewById(R.id.new_register_main_password_content_plus);
    mConfirmPasswordEditText
        .setOnEditorActionListener(new OnEditorActionListener() {

          @Override
          public boolean onEditorAction(TextView v, int actionId,
              KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
              accountEmail.requestFocus();
              return true;
            } else
              return false;
          }
        });
    accountEmail = (EditText) findViewById(R.id.new_register_main_email_content);
    accountEmail.setOnEditorActionListener(new OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          // On the email field, the same action hides the keyboard and submits the form. It
          // returns false, so the default IME handling still runs.
          LoginActivity.theClosureOfSoftkeyboard(NewRegisterActivity.this);
          startRegister();
          return false;
        } else
          return false;
      }
    });

    registerButton = (Button) findViewById(R.id.new_login_main_button_register);

    accountLogin = (TextView) findViewById(R.id.new_register_main_email_login);
    // The text is wrapped in <u> through Html.fromHtml so the label shows as an underlined link.
    accountLogin.setText(Html.fromHtml("<u>"
        + getText(R.string.login_login).toString() + "</u>"));

    serviceItem = (TextView) findViewById(R.id.new_register_main_goto_service);
    serviceItem.setText(Html.fromHtml("<u>"
        + getText(R.string.account_terms_of_service).toString() + "</u>"));

    returnButton = (Button) findViewById(R.id.new_register_mainss_return);

    // Must run after serviceItemPrefix and serviceItem are bound, since it changes their size.
    changeTextSize();

    returnButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        BackToActivity();
      }
    });

    accountLogin.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // If the login screen already exists, this screen just closes and returns to it; otherwise
        // a login screen is started.
        if (LoginActivity.mInstance != null) {
          finish();
        } else {
          Intent intent = new Intent();
          intent.setAction("com.huawei.dsm.fm.account.register.LOGIN_ACTION");
          intent.setClass(NewRegisterActivity.this, LoginActivity.class);
          startActivityForResult(intent, 0);
        }
        finish();
      }
    });

    serviceItem.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(NewRegisterActivity.this,
            ShowProtocolActivity.class);
        startActivity(intent);
      }
    });

    registerButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        startRegister();
      }
    });

  }

  private void changeTextSize() {
    // For English only, both labels are set to 13 (setTextSize(float) uses scaled-pixel units);
    // other languages keep the layout size.
    if (ENGLISH_CODE.equals(Locale.getDefault().getLanguage())) {
      serviceItemPrefix.setTextSize(13f);
      serviceItem.setTextSize(13f);

    }

  }

  /**
   * Created during activity construction, so messages are handled on the UI thread. This is why
   * the worker thread posts codes here instead of touching dialogs or views itself.
   */
  Handler mRegisterHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Every outcome first closes the progress dialog, whichever code arrives.
      if (mMyDialog != null) {
        mMyDialog.dismiss();
      }

      switch (msg.what) {
        case RESET_PASSWORD_SECCESS:// 验证码已发送
          Toast.makeText(NewRegisterActivity.this,
              R.string.verificode_has_benn_sent, Toast.LENGTH_LONG).show();
          jumpToVerifiActivity();
          break;
        case RESET_PASSWORD_FAILED:// 获取验证码失败
          // Null is replaced with an empty string so the comparison and the concatenation below
          // never see null.
          if (errorGetVeriCodeInfoString == null) {
            errorGetVeriCodeInfoString = "";
          }
          // Only this result code gets its own message; every other code is shown after the
          // generic "get verification code failed" text.
          if ("70002001".equals(errorGetVeriCodeInfoString)) {
            showAlarmDialog(
                getText(R.string.account_cellphone_does_not_exist)
                    .toString(), null);
          } else {
            showAlarmDialog(
                new StringBuilder()
                    .append(
                        getText(R.string.get_verificode_failed)
                            .toString())
                    .append(
                        errorGetVeriCodeInfoString).append(")")
                    .toString(), null);
          }
          break;

        case REGISTER_SUCCESS:

          loginAfterRegister();

          break;

        case REGISTER_FAILED:
          showAlarmDialog(getText(R.string.account_register_failed)
              .toString(), null);
          break;
        case GET_VERIFICATION_CODE_TOO_MORE:

          showAlarmDialog(
              getText(R.string.get_verifycode_too_more).toString(),
              null);
          break;

        case ACCOUNT_ALREADY_USED:
          showAlarmDialog(getText(R.string.account_already_used).toString(),
              null);
          break;
        case NETWORK_ERROR:
          showAlarmDialog(getText(R.string.login_error500).toString(), null);
          break;
        case REGISTER_FAILED_TAKE_ERROR_INFO:
          // The alert text is built as failed-text + "(" + hint + code + ")"; for example, a
          // result code "5" gives "<failed>(<hint>5)".
          showAlarmDialog(
              new StringBuilder().append(
                  getText(R.string.account_register_failed).toString())
                  .append("(")
                  .append(getText(R.string.error_info_hint).toString())
                  .append(errroInfoString).append(")").toString(), null);
          break;
        case LOGIN_SUCCESS_AFTER_REGISTER:
          // Both progress dialogs are closed before the screen finishes.
          exitAllDialog();
          finish();
          break;

        case LOGIN_FAILED_AFTER_REGISTER:
          showAlarmDialog(getText(R.string.account_login_failed)
              .toString(), null);
          break;
        default:
          break;
      }
    }
  };
  final void exitAllDialog() {
    if (mMyDialog != null) {
      mMyDialog.dismiss();
    }
    if (mLoginDialog != null) {
      mLoginDialog.dismiss();
    }
  }

  /**
   * Every caller here passes null as the listener, so the confirm button only dismisses the alert.
   * A message view is used instead of setMessage so the text can be centred at size 18.
   */
  final void showAlarmDialog(String message, View.OnClickListener OKListener) {
    TextView tv = new TextView(this);
    tv.setText(message);
    tv.setTextColor(getResources().getColor(R.color.common_text_color));
    tv.setTextSize(18f);
    tv.setGravity(Gravity.CENTER);
    tv.setPadding(10, 10, 10, 10);
    Dialog alarmDialog = new AlertDialog.Builder(NewRegisterActivity.this)
        .setView(tv).setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) OKListener)
        .setTitle(R.string.scan_warn).create();
    // The alert cannot be dismissed with Back; the user has to press confirm.
    alarmDialog.setCancelable(false);
    alarmDialog.show();
  }

  /**
   * 请求向输入的手机号发送验证码并处理返回结果
   */
  final void dealGetVerfiCodeResult() {
    // Called only from register's worker thread, so the blocking HTTP request stays off the UI
    // thread. The number is sent with type "4", the same type later passed to the verification
    // screen.
    GetVerificationCodeHttpHelperAS ghh = new GetVerificationCodeHttpHelperAS(accountNameValue, 
        "4");
    Object rsObj = ghh
        .sendHttpRequest(NotepadServerConstants.URL_GET_CODE_ACCOUNTSERVER);
    // A null response is reported as a network error.
    if (rsObj == null) {
      mRegisterHandler.sendEmptyMessage(NETWORK_ERROR);
      return;
    } else {
      RegisterCloudAccountRsp rsp = (RegisterCloudAccountRsp) rsObj;
      Log.i(TAG, rsp.toString());
      // "0" opens the verification screen, GET_VERIFICATION_CODE means too many requests, and any
      // other code is kept for the failure alert.
      if (THE_CORRECT_RETURN_CODE.equals(rsp.getResultCode())) {
        mRegisterHandler.sendEmptyMessage(RESET_PASSWORD_SECCESS);
      } else if (GET_VERIFICATION_CODE.equals(rsp.getResultCode())) {
        mRegisterHandler.sendEmptyMessage(GET_VERIFICATION_CODE_TOO_MORE);
      } else {
        errorGetVeriCodeInfoString = rsp.getResultCode();
        mRegisterHandler.sendEmptyMessage(RESET_PASSWORD_FAILED);
      }
    }
  }

  /**
   * 跳转到对应的验证码验证界面
   */
  final void jumpToVerifiActivity() {
    Intent intent = new Intent();
    // The verification screen receives the number, the chosen password and type "4", and is
    // started with request code 0 so onActivityResult can finish this screen on success.
    intent.putExtra("cellPhoneNumber", accountNameValue);
    intent.putExtra("cellPhoneNewPassword", accountPasswordValue);
    intent.putExtra("cellPhoneType", "4");
    intent.setClass(NewRegisterActivity.this,
        VerifyPhoneNumberActivity.class);
    startActivityForResult(intent, 0);
  }

  private boolean unauthorizedUserNames(String userNames) {
    String[] names = PROHIBITION_ON_REGISTRATION;
    boolean returnFlag = false;
    // The scan stops at the first case-insensitive match; for example, "nslog1" matches "NSLog1"
    // and returns true.
    for (int i = 0; i < names.length; i++) {
      if (userNames.equalsIgnoreCase(names[i])) {
        returnFlag = true;
        break;
      }
    }
    return returnFlag;
  }

}
