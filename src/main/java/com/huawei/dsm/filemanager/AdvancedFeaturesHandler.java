/*
 * Main-thread Handler that turns worker messages into UI feedback on the AdvancedFeatures screen.
 * Message 1 carries text to show. Message 2 carries an UpdateComponent that is handed to
 * LoginLogic for upgrade handling. Messages 3 to 5 each show a fixed long toast. arg1 acts as a
 * flag: 0 allows message text and upgrade errors to be shown, and 1 marks an upgrade as automatic.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;

class AdvancedFeaturesHandler extends Handler {
    final AdvancedFeatures features;

    AdvancedFeaturesHandler(final AdvancedFeatures features) {
        super();
        this.features = features;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                Object response = message.obj;
                if (response != null) {
                    // Null objects and objects whose toString is empty are dropped, and text is
                    // shown only when arg1 is 0.
                    if (!TextUtils.isEmpty(response.toString())) {
                        if (message.arg1 == 0) {
                            this.features.showMessage(response.toString(), false);
                        }
                    }
                }
                break;

            case 2:
                response = message.obj;
                if (response != null && response instanceof UpdateComponent) {
                    boolean autoUpgrade = true;
                    UpdateComponent upData = (UpdateComponent)response;
                    // An arg1 of 1 keeps autoUpgrade true. Any other value, such as 0 or 2, sets
                    // it to false before the component is passed on.
                    if (1 == message.arg1) {
                    } else {
                        autoUpgrade = false;
                    }
                    upData.setAutoUpgrade(autoUpgrade);
                    try {
                        LoginLogic.getInstance().handleUpgrade(upData, this.features);
                    } catch (RuntimeException e) {
                        // A RuntimeException from the upgrade reaches the user only when arg1 is
                        // 0, while its stack trace is printed in every case.
                        if (message.arg1 == 0) {
                            this.features.showMessage(this.features.getString(R.string.update_error), false);
                        }
                        e.printStackTrace();
                    }
                }
                break;

            case 5:
                Toast.makeText(this.features, R.string.login_error500, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(this.features, R.string.adv_not_find_file, Toast.LENGTH_LONG).show();
                break;
            // Case 3 comes last, so it needs no break, and any what value not listed is ignored.
            case 3:
                Toast.makeText(this.features, R.string.adv_fileload_fail, Toast.LENGTH_LONG).show();
        }
    }
}
