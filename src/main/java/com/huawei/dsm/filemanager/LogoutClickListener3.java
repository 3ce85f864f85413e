/*
 * On a dialog button press, clears the stored token through TokenAuthorization and only then
 * finishes the XpackageManager activity, so the token is gone before the screen closes.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.account.login.TokenAuthorization;

class LogoutClickListener3 implements DialogInterface.OnClickListener
{
    private final XpackageManager activity;

    LogoutClickListener3(XpackageManager xpackage) {
        activity = xpackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TokenAuthorization.clearToken(activity);
        activity.finish();
    }
}
