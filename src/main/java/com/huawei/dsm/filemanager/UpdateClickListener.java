/*
 * Runs an update check when the about dialog's button is pressed. It calls checkUpdate(false) on
 * the stored AboutAppDialog.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

import com.huawei.dsm.filemanager.account.login.UpdateException;

import org.json.JSONException;

class UpdateClickListener implements DialogInterface.OnClickListener {

    UpdateClickListener(AboutAppDialog aboutAppDialog) {
        this.updateDialog = aboutAppDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // UpdateException and JSONException are both caught and shown as the same update_error
        // toast after logging the stack trace. Other exceptions are not caught here.
        try {
            this.updateDialog.checkUpdate(false);
        } catch (UpdateException e) {
            e.printStackTrace();
            this.updateDialog.showToast(this.updateDialog.context.getString(R.string.update_error), false);
        } catch (JSONException e2) {
            e2.printStackTrace();
            this.updateDialog.showToast(this.updateDialog.context.getString(R.string.update_error), false);
        }
    }

    final AboutAppDialog updateDialog;
}
