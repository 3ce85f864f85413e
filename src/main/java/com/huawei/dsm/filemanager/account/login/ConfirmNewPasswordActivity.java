/*
 * Validation runs on the UI thread before any request. The password rule is checked first and the
 * equality check second, and each failure stops with a toast. The SMS-code request runs on a plain
 * thread. Its result is handed back through runOnUiThread, where the progress dialog is closed
 * before either branch runs.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.AccountMainActivity;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

/**
 * 重置密码：输入两次新密码，获取短信验证码后进入 VerifyPhoneNumberActivity(重置模式)，
 * 重置成功时把 RESULT_OK 返回给调用者。
 */
public class ConfirmNewPasswordActivity extends AccountMainActivity
{
    private String cellPhoneNumber;

    private EditText mPassword;

    private EditText mPasswordAgain;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_new_password);
        // This is null if the caller passed no number. It is shown and sent as it is.
        cellPhoneNumber = getIntent().getStringExtra("cellPhoneNumber");
        ((TextView) findViewById(R.id.confirm_cell_phone_number)).setText(cellPhoneNumber);
        mPassword = (EditText) findViewById(R.id.confirm_new_password);
        mPasswordAgain = (EditText) findViewById(R.id.confirm_new_password_again);
        findViewById(R.id.confirm_new_password_ok).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                LoginActivity.theClosureOfSoftkeyboard(ConfirmNewPasswordActivity.this);
                confirm();
            }
        });
    }

    private void confirm()
    {
        final String password = mPassword.getText().toString();
        if (!Util.checkUserPasswordLegitimate(password))
        {
            Toast.makeText(this, R.string.wrong_input_account_password, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(mPasswordAgain.getText().toString()))
        {
            Toast.makeText(this, R.string.account_password_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        // It is kept in a field so that the UI-thread callback can dismiss it.
        mDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.get_verificode));
        new Thread()
        {
            @Override
            public void run()
            {
                // This blocking call is the reason for the worker thread. The same type "1" is
                // passed to VerifyPhoneNumberActivity below.
                final Object resObj = new GetVerificationCodeHttpHelper(cellPhoneNumber, "1")
                        .sendHttpRequest(NotepadServerConstants.URL_GET_SMS_AUTH_CODE);
                // Views and dialogs may only be touched on the UI thread, so the result is handed
                // over here.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        mDialog.dismiss();
                        // A null result means the request itself failed and shows login_error500.
                        // A reply with any return code other than the one checked shows
                        // get_verificode_failed. The cast expects the helper to return a
                        // VerifiCodeJsonObject.
                        if (resObj != null && "00000000".equals(((VerifiCodeJsonObject) resObj).returnCode))
                        {
                            Intent intent = new Intent(ConfirmNewPasswordActivity.this, VerifyPhoneNumberActivity.class);
                            intent.putExtra("cellPhoneNumber", cellPhoneNumber);
                            // The new password is handed on in the intent; this activity never
                            // sends it to the server itself.
                            intent.putExtra("cellPhoneNewPassword", password);
                            intent.putExtra("cellPhoneType", "1");
                            startActivityForResult(intent, 0);
                        }
                        else
                        {
                            Toast.makeText(ConfirmNewPasswordActivity.this,
                                    resObj == null ? R.string.login_error500 : R.string.get_verificode_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including leaving with back, keeps this screen open so the user can
        // try again.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
