/*
 * Checks that the account authenticator service hands out a binder only for the authenticator bind
 * action, and that adding an account through it returns a bundle whose intent opens LoginActivity.
 * One service is created and bound twice. The returned binder is wrapped in the authenticator
 * interface, and the reply is captured through a response stub. Only onResult matters here,
 * because the result is read as soon as addAccount returns.
 */
package com.huawei.dsm.filemanager.account.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.dsm.filemanager.account.login.LoginActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DSMAccountsServiceTest {

    @Test
    public void addingAnAccountOfTheTypeOpensTheLoginScreen() throws Exception {
        // the account manager, which holds this permission, is the caller
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        DSMAccountsService service = Robolectric.buildService(DSMAccountsService.class).create().get();
        // A bind with an unrelated action gets a null binder.
        assertNull(service.onBind(new Intent("some.other.action")));
        IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));

        // Holds the bundle passed to onResult. The callback runs before addAccount returns, so the
        // reference can be read right after the call.
        final AtomicReference<Bundle> result = new AtomicReference<Bundle>();
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result.set(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, "com.huawei.dsm", null, null, new Bundle());
        // KEY_INTENT carries the screen the account manager should launch. If onResult had not
        // been called, result.get() would be null and this line would throw.
        Intent login = result.get().getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
