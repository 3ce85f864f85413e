/*
 * Logout confirmation for LocalSearch: clears the stored token through TokenAuthorization, then
 * closes the activity.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.account.login.TokenAuthorization;

class LogoutClickListener2
        implements
            DialogInterface.OnClickListener {
    final LocalSearch activity;

    LogoutClickListener2(LocalSearch localSearch) {
        this.activity = localSearch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TokenAuthorization.clearToken(this.activity);
        this.activity.finish();
    }
}
