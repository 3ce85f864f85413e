/*
 * Screen for asking for a password reset. It reads an account name and a country calling code, and
 * sends phone-number accounts on to ConfirmNewPasswordActivity with the full international number.
 * A separate e-mail path, dealResetPasswordResult, runs the HTTPS reset request on a worker thread
 * and posts a result code to mReSetPasswordHandler, which shows the matching dialog on the main
 * thread. The country code and name are held in countryNumValue and countryNameValue; they are set
 * from resources at startup and replaced by SelectCountryActivity results in onActivityResult.
 * Leaving by the return button or the back key opens LoginActivity, carrying the saved sync
 * account if there is one.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

public class NewResetPasswordActivity extends Activity {

    private EditText mAccountName;

    private Button mResetPasswordButton;

    private TextView mTextViewCountryName;

    private TextView mTextViewCountryNum;

    private ImageView mSettingImageView;

    Context mContext;

    String mAccountNameValue;

    /**
     * Last response from the e-mail reset request, stored by the handler before it builds a dialog
     * from it.
     */
    ResetPwdByEMailRsp rprByEMailRsp;

    /**
     * Prepended, together with countryNumValue, to a phone account; country 86 and input 12345
     * give "008612345".
     */
    public static final String CELL_PHONE_PREFIX = "00";

    public static final String RESET_CELL_PHONE_NUMBER = "cellPhoneNumber";

    private Button mReturnButton;

    /**
     * Request code shared by both the country picker and the phone confirmation screen, so
     * onActivityResult tells them apart only by resultCode.
     */
    public static final int SELECT_COUNTRY_REQUEST = 0;

    /**
     * Equals 0, the value of Activity.RESULT_CANCELED, so onActivityResult takes this branch for
     * any result code 0 and only uses it when data is present.
     */
    public static final int SELECT_COUNTRY_RESLUT = 0;
    /**
     * Initial value only; initCellPhoneCountry replaces it with R.string.default_countrynum during
     * onCreate.
     */
    private String countryNumValue = "86";

    private String countryNameValue;

    /**
     * Result code compared in the handler's failure branch to show the dedicated mail-sending
     * message instead of the generic one.
     */
    public static final String SEND_YOU_THE_PASSWORD_MAIL_FAILURE = "70002017";

    /**
     * Message codes 0 to 4, which dealResetPasswordResult sends and mReSetPasswordHandler switches
     * on.
     */
    public static final int RESET_PASSWORD_SUCCESS = 0;

    public static final int RESET_PASSWORD_FAILED_TAKE_ERROR_INFO = 2;

    public static final int NETWORK_ERROR = 1;

    public static final int NO_EMAIL_ERROR = 3;

    public static final int USER_NOT_EXIST = 4;

    ProgressDialog mMyDialog;

    /**
     * Created on the main thread with the no-argument constructor, so it binds to that thread's
     * looper and runs these dialog calls on the UI thread even though the worker thread posts to
     * it.
     */
    Handler mReSetPasswordHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj carries a ResetPwdByEMailRsp only for the success and failure-with-info
            // codes; the other codes arrive as empty messages.
            switch (msg.what)
            {
                case RESET_PASSWORD_SUCCESS:
                    rprByEMailRsp = (ResetPwdByEMailRsp) msg.obj;
                    // Passing onClickListener_ResetSuccess makes the confirm button go on to the
                    // login screen after the success dialog.
                    showAlarmDialogWithEmailAddress(rprByEMailRsp.getmUserEMail().toString(),
                            onClickListener_ResetSuccess);
                    break;
                case NETWORK_ERROR:
                    showAlarmDialog(getText(R.string.error_data_return).toString(), null);
                    break;
                case RESET_PASSWORD_FAILED_TAKE_ERROR_INFO:
                    rprByEMailRsp = (ResetPwdByEMailRsp) msg.obj;
                    // Constant first in equals, so a null result code falls through to the generic
                    // message rather than throwing here.
                    if (SEND_YOU_THE_PASSWORD_MAIL_FAILURE.equals(rprByEMailRsp.getmResultCode()))
                    {
                        showAlarmDialog(getText(R.string.send_you_the_password_mail_failure).toString(), null);
                    }
                    else
                    {
                        // Generic failure text with the server code appended in parentheses after
                        // the error-info hint.
                        showAlarmDialog(
                                getText(R.string.reset_password_failed).toString() + "("
                                        + getText(R.string.error_info_hint).toString()
                                        + rprByEMailRsp.getmResultCode() + ")", null);
                    }
                    break;
                case NO_EMAIL_ERROR:
                    showAlarmDialog(getText(R.string.account_does_not_exist_email).toString(), null);
                    break;
                case USER_NOT_EXIST:
                    showAlarmDialog(getText(R.string.account_does_not_exist).toString(), null);
                    break;
                default:
                    // do nothing
            }
        }

    };

    /**
     * Confirm action of the success dialog: opens LoginActivity with the reset-success action and
     * closes this screen.
     */
    View.OnClickListener onClickListener_ResetSuccess = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setAction("com.huawei.dsm.fm.account.register.NewResetPasswordActivity.Reset_Success_Login_Action");
            intent.setClass(NewResetPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            NewResetPasswordActivity.this.finish();
        }
    };

    /**
     * Opens LoginActivity and finishes this activity, pre-filling username, password and msdn
     * extras only when LoginLogic returns a stored sync account.
     */
    final void BackToNewLoginActivity() {
        // A null result means no saved account; the intent is then sent without extras.
        ContentValues values = LoginLogic.getInstance().getSyncAccount(NewResetPasswordActivity.this);
        Intent mIntent = new Intent();
        if (values != null) {
            String mAccountName = values.getAsString("username");
            String mPassword = values.getAsString("password");
            String mMSDN = values.getAsString("msdn");
            mIntent.putExtra("username", mAccountName);
            mIntent.putExtra("password", mPassword);
            mIntent.putExtra("msdn", mMSDN);
        }

        mIntent.setClass(NewResetPasswordActivity.this, LoginActivity.class);
        startActivity(mIntent);
        this.finish();
    }

    /**
     * Shows a progress dialog, then performs the e-mail reset off the main thread and reports
     * exactly one outcome to mReSetPasswordHandler, unless an exception is thrown, which is only
     * printed.
     */
    private void dealResetPasswordResult()
    {
        String plsWait = getString(R.string.please_wait);
        String resting = getString(R.string.reset_password_now);
        // mMyDialog is kept in a field so the worker's finally block can dismiss it whichever way
        // the request ends.
        mMyDialog = ProgressDialog.show(mContext, plsWait, resting);
        new Thread() {
            public void run() {
                try {
                    // A String result is treated as a redirect address rather than a response.
                    Object object = new ResetPwdHttpsHelper(mAccountNameValue).sendHttpsRequest(NotepadServerConstants.URL_EMAIL_RESET);
                    if (object instanceof String)
                    {
                        // Stores the redirect in the shared URL_EMAIL_RESET, so the retry on the
                        // next line and any later reset request use it; only one retry is made.
                        RedirectUpUrlUtil.initRedirectResetPwdurl(object.toString());
                        object = new ResetPwdHttpsHelper(mAccountNameValue).sendHttpsRequest(NotepadServerConstants.URL_EMAIL_RESET);
                    }

                    // Maps "0" to success, "70002008" to NO_EMAIL_ERROR, "70002001" to
                    // USER_NOT_EXIST and any other code to the failure dialog that shows the code;
                    // a null response becomes NETWORK_ERROR.
                    final ResetPwdByEMailRsp result = (ResetPwdByEMailRsp) object;
                    if (object != null)
                    {
                        if (result.getmResultCode().equals("0"))
                        {
                            mReSetPasswordHandler.sendMessage(mReSetPasswordHandler.obtainMessage(
                                    RESET_PASSWORD_SUCCESS, result));
                        }
                        else if (result.getmResultCode().equals("70002008"))
                        {
                            mReSetPasswordHandler.sendEmptyMessage(NO_EMAIL_ERROR);
                        }
                        else if (result.getmResultCode().equals("70002001"))
                        {
                            mReSetPasswordHandler.sendEmptyMessage(USER_NOT_EXIST);
                        }
                        else
                        {
                            mReSetPasswordHandler.sendMessage(mReSetPasswordHandler.obtainMessage(
                                    RESET_PASSWORD_FAILED_TAKE_ERROR_INFO, result));
                        }
                    }
                    else
                    {
                        // A null response is reported as a network error.
                        mReSetPasswordHandler.sendEmptyMessage(NETWORK_ERROR);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // Runs on success, failure and exception alike, so the progress dialog is
                    // dismissed after any of them.
                    if (mMyDialog != null) {
                        mMyDialog.dismiss();
                    }
                }
            };
        }.start();
    }

    /**
     * Loads the default country number and name from resources and shows the number as "(+code)",
     * e.g. "(+86)".
     */
    private void initCellPhoneCountry()
    {
        countryNumValue = getText(R.string.default_countrynum).toString();
        countryNameValue = getText(R.string.default_countryname).toString();
        mTextViewCountryNum.setText("(+" + countryNumValue + ")");
        mTextViewCountryName.setText(countryNameValue);

    }

    /**
     * Inflates the layout, sets mContext, wires all click and editor listeners and then fills in
     * the default country; onCreate calls it once.
     */
    private void initLayouts()
    {
        setContentView(R.layout.newreserpassword);
        mContext = this;
        mAccountName = (EditText) findViewById(R.id.new_resetpwd_main_account_content);
        mAccountName.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // IME_NULL covers the hardware Enter key; either action hides the keyboard and
                // starts the same check as the reset button.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL)
                {
                    LoginActivity.theClosureOfSoftkeyboard(NewResetPasswordActivity.this);
                    startResetPassword();
                }
                // Returning false leaves the event to the default editor handling as well.
                return false;
            }
        });
        mResetPasswordButton = (Button) findViewById(R.id.new_reset_main_button_register);
        mSettingImageView = (ImageView) findViewById(R.id.select_country_content_choice);
        mTextViewCountryName = (TextView) findViewById(R.id.select_country_content);
        mTextViewCountryNum = (TextView) findViewById(R.id.select_country_content_num);

        // The country number text and the selector image both open SelectCountryActivity with the
        // same request code.
        mTextViewCountryNum.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent selectCountry = new Intent();
                selectCountry.setClass(mContext, SelectCountryActivity.class);
                startActivityForResult(selectCountry, SELECT_COUNTRY_REQUEST);
            }

        });
        // Must run after the two country TextViews are looked up, because it writes into them.
        initCellPhoneCountry();

        mReturnButton = (Button)findViewById(R.id.new_resetpwd_mainss_return);
        mReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back to login activity
                BackToNewLoginActivity();
            }
        });

        mResetPasswordButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startResetPassword();
            }
        });

        mSettingImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent selectCountry = new Intent();
                selectCountry.setClass(mContext, SelectCountryActivity.class);
                startActivityForResult(selectCountry, SELECT_COUNTRY_REQUEST);

            }
        });
    }

    /**
     * Shows a non-cancelable centred message with a confirm button; every call in this file passes
     * a null listener, so the button only closes the dialog.
     */
    final void showAlarmDialog(String tips, android.view.View.OnClickListener listener)
    {
        TextView explainView = new TextView(NewResetPasswordActivity.this);
        explainView.setText(tips);
        explainView.setTextColor(getResources().getColor(R.color.common_text_color));
        explainView.setTextSize(18);
        explainView.setGravity(Gravity.CENTER);
        explainView.setPadding(10, 10, 10, 10);
        Dialog dialog = new AlertDialog.Builder(NewResetPasswordActivity.this)
                .setView(explainView)
                .setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) listener)
                .setTitle(R.string.reset_inform)
                .create();
        // Not cancelable, so the dialog closes only through its confirm button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Success dialog that wraps the e-mail address between the prefix and suffix strings and
     * colours only the address blue.
     */
    final void showAlarmDialogWithEmailAddress(String mUserEMail, final android.view.View.OnClickListener listener)
    {
        String sendMailAddressSucess = getText(R.string.reset_sucess_prestring).toString();
        String checkMailAddressExit = getText(R.string.reset_sucess_sufstring).toString();

        SpannableString spannableString = new SpannableString(sendMailAddressSucess + mUserEMail + checkMailAddressExit);

        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.BLUE);

        spannableString.setSpan(spanColor, sendMailAddressSucess.length(), sendMailAddressSucess.length()
                + mUserEMail.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView explainView = new TextView(NewResetPasswordActivity.this);
        explainView.setText(spannableString);
        explainView.setTextColor(getResources().getColor(R.color.common_text_color));
        explainView.setTextSize(18);
        explainView.setPadding(10, 10, 10, 10);
        // The View listener is adapted to a DialogInterface listener and called with a null view,
        // so it must not use its argument.
        Dialog dialog = new AlertDialog.Builder(NewResetPasswordActivity.this)
                .setView(explainView)
                .setPositiveButton(R.string.confirm, listener == null ? null : new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int which)
                    {
                        listener.onClick(null);
                    }
                })
                .setTitle(R.string.reset_password_text)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Checks the typed account. Empty input shows a toast; a phone number starts
     * ConfirmNewPasswordActivity with the prefixed international number; anything else shows the
     * wrong-input toast.
     */
    final void startResetPassword()
    {
        // Also stores the value in mAccountNameValue, which dealResetPasswordResult sends as the
        // account.
        mAccountNameValue = mAccountName.getText().toString();
        String accountName = mAccountNameValue;
        if (accountName == null || TextUtils.isEmpty(accountName))
        {
            Toast.makeText(this, getText(R.string.please_input_username), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only phone-number accounts continue on this path; the e-mail request is not started from
        // here.
        if (Util.isCellPhoneNumber(accountName))
        {// cell phone account
            // go to confirm new password activity
            Intent confirmMobileActivityIntent = new Intent();
            confirmMobileActivityIntent.setAction("com.huawei.android.dsm.notepad.account.register.CELL_PHONE_ACTION");
            confirmMobileActivityIntent.setClass(mContext, ConfirmNewPasswordActivity.class);
            // Number format is "00" + country code + typed digits, with no separator.
            confirmMobileActivityIntent.putExtra(RESET_CELL_PHONE_NUMBER, CELL_PHONE_PREFIX
                    + countryNumValue + accountName);
            Log.v("jdoe", "send intent extra=="+CELL_PHONE_PREFIX
                    + countryNumValue + accountName);
            // start confirm mobile number activity for result
            startActivityForResult(confirmMobileActivityIntent, SELECT_COUNTRY_REQUEST);
        }
        else
        {// wrong input account, not a cell phone number
            Toast.makeText(this, getText(R.string.wrong_input_account_name), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reacts to resultCode only: RESULT_OK from the confirmation screen closes this screen, and
     * code 0 with data applies a picked country.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode)
        {
            case Activity.RESULT_OK:
                // finish main activity
                this.finish();
                break;
            case SELECT_COUNTRY_RESLUT:
            {
                // Without data, for example when the picker is simply backed out of, the current
                // country stays unchanged.
                if (data != null)
                {
                    // Reads the "CountryCode" and "CountryName" extras returned by the picker and
                    // shows them in the same "(+code)" form as initCellPhoneCountry.
                    countryNumValue = data.getStringExtra("CountryCode");
                    countryNameValue = data.getStringExtra("CountryName");
                    mTextViewCountryNum.setText("(+" + countryNumValue + ")");
                    mTextViewCountryName.setText(countryNameValue);
                }

                break;
            }
            default:
                // do nothing
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initLayouts();
    }

    /**
     * The back key first opens LoginActivity and finishes this screen, then still passes the event
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            BackToNewLoginActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
