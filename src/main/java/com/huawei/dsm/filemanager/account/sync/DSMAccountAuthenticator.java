/*
 * Plugs this app's account type into the Android account framework. When an account is added,
 * addAccount hands back an Intent for LoginActivity that carries the framework's response object,
 * so the request completes from the login screen. hasFeatures reports false, editProperties throws
 * UnsupportedOperationException, and the other callbacks return null.
 */
package com.huawei.dsm.filemanager.account.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.dsm.filemanager.account.login.LoginActivity;

/**
 * Authenticator of the account type "com.huawei.dsm": adding an account opens the login screen,
 * which saves the account through LoginLogic.setSyncAccount.
 */
public class DSMAccountAuthenticator extends AbstractAccountAuthenticator
{
    /**
     * Context given to the constructor; only addAccount uses it, to build the login Intent.
     */
    private Context mContext;

    public DSMAccountAuthenticator(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options)
    {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Passing the framework's response on lets the login screen finish the pending add-account
        // request.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // A bundle holding KEY_INTENT tells AccountManager to start that activity, not to treat
        // the account as already added.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
    {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options)
    {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options)
    {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
    {
        Bundle result = new Bundle();
        // Every feature query answers false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
