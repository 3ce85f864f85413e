/*
 * Confirms a logout. It turns off check mode on the file list adapter if one exists, clears the
 * stored token through TokenAuthorization, and finishes the activity. It then broadcasts an "exit"
 * intent.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.filemanager.account.login.TokenAuthorization;

class LogoutClickListener implements DialogInterface.OnClickListener {

    LogoutClickListener(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int Paraminteger) {
        // The adapter can be null, for example before any list has loaded, so it is checked before
        // use.
        if (this.activity.fileListAdapter != null) {
            this.activity.fileListAdapter.setCheckable(false);
        }
        TokenAuthorization.clearToken(this.activity);
        this.activity.finish();
        // The broadcast goes out after finish(), which is still possible because the activity
        // object remains usable as a Context until it is destroyed.
        Intent it = new Intent("exit");
        this.activity.sendBroadcast(it);
    }

    final FileManagerActivity activity;
}
