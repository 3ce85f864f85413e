/*
 * Handles LocalSearch messages: what 1 shows obj as a toast, and what 2 passes an UpdateComponent
 * in obj to LoginLogic.handleUpgrade. arg1 0 allows messages to the user, and arg1 1 marks the
 * upgrade as automatic.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;

class SearchHandler extends Handler {
    final LocalSearch activity;

    SearchHandler(LocalSearch localSearch) {
        this.activity = localSearch;
    }

    @Override
    public void handleMessage(
            Message message) {
        int i = message.what;
        if (1 == i) {
            // Skipped when arg1 is nonzero or the text is empty.
            if (message.obj != null
                    && !TextUtils.isEmpty(message.obj.toString())
                    && message.arg1 == 0) {
                this.activity.showToast(message.obj.toString(),
                        false);
            }
        } else if (2 == i) {
            if (message.obj != null
                    && message.obj instanceof UpdateComponent) {
                UpdateComponent component = (UpdateComponent) message.obj;
                component.setAutoUpgrade(1 == message.arg1);
                try {
                    LoginLogic
                            .getInstance()
                            .handleUpgrade(component, this.activity);
                } catch (RuntimeException jSONException) {
                    // Only arg1 0, the non-automatic case, shows the failure; the stack trace is
                    // printed either way.
                    if (message.arg1 == 0)
                        this.activity
                                .showToast(this.activity
                                        .getString(R.string.update_error),
                                        false);
                    jSONException.printStackTrace();
                }
            }
        }
        // Other what values get only the default handling.
        super.handleMessage(message);
    }
}
