/*
 * Account authenticator activity that adds nothing beyond its platform base class's onCreate
 * behavior.
 */
package com.huawei.dsm.filemanager.account.sync;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

public class DSMAccountAuthenticatorActivity extends AccountAuthenticatorActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
