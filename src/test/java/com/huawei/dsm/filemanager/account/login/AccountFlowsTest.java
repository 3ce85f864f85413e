/*
 * Runs account registration and password reset through their screens against a StubServerProcess
 * started in a temporary folder. That server keeps accounts as files: <number>.properties with the
 * password hash and userID, and <number>.sms with the last code sent. Each flow fills a form, uses
 * nextScreen to poll for the intent that screen starts, builds the verification activity from that
 * intent and types the code read from the .sms file. Results are checked in the stored properties,
 * in AccountManager and by a fresh login, and the server is stopped after every test.
 */
package com.huawei.dsm.filemanager.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.common.crypto.util.CryptoUtils;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.account.register.ShowProtocolActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register and reset password, through the screens, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * The root handed to StubServerProcess.start, fresh for each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServerProcess stub;

    @Before
    public void startStandIn() throws Exception {
        stub = StubServerProcess.start(temp.getRoot());
    }

    @After
    public void stopStandIn() throws Exception {
        // Stopped after each test, so the next test starts its own server.
        stub.stop();
    }

    /** Waits for the activity to start the next screen (for result). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // Polls up to 400 times at 50 ms (about 20 seconds), idling the main looper so the server
        // reply is handled. Returns null if nothing was started in time.
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The code the stand-in "sent by SMS" to the number. */
    private String sms(String number) throws Exception {
        // Read as UTF-8 from accounts/<number>.sms under the server's data folder; throws if no
        // code has been written.
        return new String(Files.readAllBytes(new File(stub.dataDir, "accounts/" + number + ".sms").toPath()), "UTF-8");
    }

    private Properties account(String number) throws Exception {
        Properties p = new Properties();
        // try-with-resources closes the stream even when load fails.
        try (FileInputStream in = new FileInputStream(new File(stub.dataDir, "accounts/" + number + ".properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Builds the verification screen from the intent the previous screen started, enters the code
     * the server wrote, confirms and waits for the screen to finish. The caller checks the result.
     */
    private VerifyPhoneNumberActivity enterCode(Intent verify, String number) throws Exception {
        VerifyPhoneNumberActivity activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, verify).setup().get();
        ((EditText) activity.findViewById(R.id.input_verify_code)).setText(sms(number));
        activity.findViewById(R.id.new_confirm_reset_main_button_register).performClick();
        LoginActivityTest.waitUntilFinishing(activity);
        return activity;
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccount() throws Exception {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        // The service-terms link opens ShowProtocolActivity.
        register.findViewById(R.id.new_register_main_goto_service).performClick();
        assertEquals(ShowProtocolActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        ((EditText) register.findViewById(R.id.new_register_main_account_content)).setText("13912345678");
        ((EditText) register.findViewById(R.id.new_register_main_password_content)).setText("secret1");
        ((EditText) register.findViewById(R.id.new_register_main_password_content_plus)).setText("secret1");
        // Both password fields match, so registering goes on to the verification screen.
        register.findViewById(R.id.new_login_main_button_register).performClick();
        Intent verify = nextScreen(register);
        // The verification intent carries cellPhoneType "4" for this flow.
        assertEquals("4", verify.getStringExtra("cellPhoneType"));

        // the countdown runs out and a new register code is asked for on the screen
        VerifyPhoneNumberActivity verifyActivity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, verify)
                .setup().get();
        // Setting Counter to 0 ends the countdown early. The loop then waits up to 5 seconds for
        // resendVerfiCodeFlag, which allows a resend.
        verifyActivity.Counter = 0;
        for (int i = 0; i < 100 && !verifyActivity.resendVerfiCodeFlag; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File sms = new File(stub.dataDir, "accounts/13912345678.sms");
        // With the first code deleted, the later read only succeeds if the resend wrote a new .sms
        // file.
        assertTrue(sms.delete());
        verifyActivity.findViewById(R.id.input_verify_code_content_content3).performClick();
        // Waits up to 10 seconds for the flag to drop again once the resend has been answered.
        for (int i = 0; i < 200 && verifyActivity.resendVerfiCodeFlag; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(verifyActivity.getString(R.string.verificode_has_benn_sent), ShadowToast.getTextOfLatestToast());
        ((EditText) verifyActivity.findViewById(R.id.input_verify_code)).setText(sms("13912345678"));
        verifyActivity.findViewById(R.id.new_confirm_reset_main_button_register).performClick();
        LoginActivityTest.waitUntilFinishing(verifyActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(verifyActivity).getResultCode());
        // The verification result is handed to the register screen by hand, and that screen then
        // finishes with RESULT_OK.
        shadowOf(register).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());

        // The server stores the MD5 of the password, not the password itself.
        assertEquals(CryptoUtils.md5("secret1"), account("13912345678").getProperty("password"));
        // Registering also adds the number as an account on the device.
        assertEquals("13912345678", AccountManager.get(register).getAccountsByType("com.huawei.dsm")[0].name);
    }

    @Test
    public void resetPasswordWithTheSmsCodeChangesIt() throws Exception {
        // The reset flow needs an existing account, so one is written straight into the server's
        // store before any screen runs.
        File accounts = new File(stub.dataDir, "accounts");
        accounts.mkdirs();
        Properties p = new Properties();
        p.setProperty("password", CryptoUtils.md5("secret1"));
        p.setProperty("userID", "8613800138000");
        try (FileOutputStream out = new FileOutputStream(new File(accounts, "13800138000.properties"))) {
            p.store(out, null);
        }
        NewResetPasswordActivity reset = Robolectric.buildActivity(NewResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.new_resetpwd_main_account_content)).setText("13800138000");
        reset.findViewById(R.id.new_reset_main_button_register).performClick();
        Intent confirmIntent = shadowOf(reset).getNextStartedActivity();
        // The number is passed on with the 0086 prefix.
        assertEquals("0086" + "13800138000", confirmIntent.getStringExtra("cellPhoneNumber"));

        ConfirmNewPasswordActivity confirm = Robolectric.buildActivity(ConfirmNewPasswordActivity.class, confirmIntent)
                .setup().get();
        ((EditText) confirm.findViewById(R.id.confirm_new_password)).setText("newpass2");
        ((EditText) confirm.findViewById(R.id.confirm_new_password_again)).setText("newpass2");
        confirm.findViewById(R.id.confirm_new_password_ok).performClick();
        // After the new password is confirmed twice, this screen starts the verification screen,
        // which is found by polling.
        Intent verify = nextScreen(confirm);

        VerifyPhoneNumberActivity verifyActivity = enterCode(verify, "13800138000");
        assertEquals(Activity.RESULT_OK, shadowOf(verifyActivity).getResultCode());
        // The stored hash now matches the new password.
        assertEquals(CryptoUtils.md5("newpass2"), account("13800138000").getProperty("password"));
        // the new password logs in
        assertTrue(new LoginHttpHelper("13800138000", "2", "newpass2", confirm)
                .sendHttpRequest(com.huawei.dsm.filemanager.util.account.NotepadServerConstants.URL_LOGIN_AUTH)
                instanceof UserInfo);
    }
}
