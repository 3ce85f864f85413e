/*
 * Checks the login screen against a StubServerProcess seeded with one account. The cases are
 * automatic sign-in for an upload caller, a failed and then successful manual sign-in, sign-in
 * with the plain-HTTP address set to a port with nothing listening, and when a logout keeps or
 * clears the web-disk token. setUp writes the account properties into a temporary folder and then
 * starts the server there. waitUntilFinishing is package-visible and also used by the account flow
 * tests.
 */
package com.huawei.dsm.filemanager.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.common.crypto.util.CryptoUtils;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServerProcess stub;

    /** A registered account of the stand-in: 13812345678 / secret1. */
    @Before
    public void startStandIn() throws Exception {
        // The account is written under accounts/ in the folder passed to start, with password
        // holding the MD5 of the plain password.
        File accounts = temp.newFolder("accounts");
        Properties p = new Properties();
        p.setProperty("password", CryptoUtils.md5("secret1"));
        p.setProperty("userID", "8613812345678");
        try (FileOutputStream out = new FileOutputStream(new File(accounts, "13812345678.properties"))) {
            p.store(out, null);
        }
        stub = StubServerProcess.start(temp.getRoot());
    }

    @After
    public void stopStandIn() throws Exception {
        stub.stop();
    }

    /**
     * Polls up to 400 times at 50 ms and returns without failing; callers assert the result
     * afterwards.
     */
    static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadCallerIsLoggedInWithTheSavedAccountAndGets200() throws Exception {
        // The upload action with username, password, msdn and auto_login signs in without user
        // input.
        Intent intent = new Intent("com.huawei.dsm.filemanager.upload");
        intent.putExtra("username", "13812345678");
        intent.putExtra("password", "secret1");
        intent.putExtra("msdn", "86");
        intent.putExtra("auto_login", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitUntilFinishing(activity);

        // An upload caller gets result code 200, not an Activity result constant.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("8613812345678", WebSiteActivity.getAccountID());
        // the web disk token the stand-in handed out
        assertTrue(new File(stub.dataDir, "tokens/" + TokenAuthorization.getTokenID()).isFile());
        // The account is also saved on the device, and msdn is kept in the sync account.
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.huawei.dsm");
        assertEquals("13812345678", accounts[0].name);
        assertEquals("86", LoginLogic.getInstance().getSyncAccount(activity).getAsString("msdn"));
        // No thread of RcsLoginHelper may still be running after the sign-in.
        assertTrue(StubServerProcess.noThreadIn(RcsLoginHelper.class.getName()));
    }

    /** Signs in from the login screen with a wrong password; the server's refusal is shown. */
    private static LoginActivity signInWithAWrongPassword() throws InterruptedException {
        // Built with no intent, so this is a plain sign-in from the screen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText("13812345678");
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        // Waits up to 5 seconds for any toast, then checks that it is the login failure text.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_login_failed),
                ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndSettingsGetsTheUserId() throws Exception {
        LoginActivity activity = signInWithAWrongPassword();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
        activity.findViewById(R.id.login_button).performClick();
        waitUntilFinishing(activity);
        // A plain sign-in finishes with result code 0 and hands back the userID in the result
        // intent.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("8613812345678", shadowOf(activity).getResultIntent().getStringExtra("userID"));
    }

    @Test
    public void theSignInGoesOverHttps() throws Exception {
        // nothing answers on the plain port
        NotepadServerConstants.setServer("http://127.0.0.1:9");
        // The same failure toast is still expected, so the sign-in must not have used the address
        // set above.
        signInWithAWrongPassword();
    }

    @Test
    public void logoutClearsTheTokenUnlessTheAppPicksContentForAnotherOne() {
        // Both activities are built without setup, so no lifecycle callbacks run before
        // clearToken.
        TokenAuthorization.setToken("t1");
        Intent pick = new Intent().putExtra("intent", new Intent(Intent.ACTION_GET_CONTENT));
        // An activity launched to pick content keeps the token.
        TokenAuthorization.clearToken(Robolectric.buildActivity(Activity.class, pick).get());
        assertEquals("t1", TokenAuthorization.getTokenID());
        // Any other activity clears it.
        TokenAuthorization.clearToken(Robolectric.buildActivity(Activity.class).get());
        assertEquals("", TokenAuthorization.getTokenID());
    }
}
