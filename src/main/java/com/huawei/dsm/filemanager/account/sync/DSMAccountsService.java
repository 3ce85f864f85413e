/*
 * Bound service that exposes an account authenticator to the Android account framework. onBind
 * hands out the authenticator's binder only for the authenticator intent action, and the
 * authenticator is created on first use and then reused.
 */
package com.huawei.dsm.filemanager.account.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DSMAccountsService extends Service
{
    
    private DSMAccountAuthenticator authenticator;
    
    private DSMAccountAuthenticator getAuthenticator()
    {
        if (authenticator == null)
        {
            authenticator = new DSMAccountAuthenticator(this);
        }
        return authenticator;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i("DSMAccountsService", "onBind");
        
        IBinder ret = null;
        
        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
        {
            ret = getAuthenticator().getIBinder();
        }
        
        // Any other action gets null, so a bind for that action is refused.
        return ret;
    }
    
    @Override
    public void onCreate()
    {
        Log.i("DSMAccountsService", "onCreate");
        super.onCreate();
    }
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.i("DSMAccountsService", "onStart");
        super.onStart(intent, startId);
    }
    
}
