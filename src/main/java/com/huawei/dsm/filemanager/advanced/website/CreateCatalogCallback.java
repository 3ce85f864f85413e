/*
 * Turns the server's answer to a create-catalog request into a handler message for
 * WebSiteActivity: errcode "0" sends 0, "204009405" sends 10, and any other code sends 11.
 */
package com.huawei.dsm.filemanager.advanced.website;

import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;

class CreateCatalogCallback implements DataCallback {
    final WebSiteActivity activity;

    CreateCatalogCallback(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(int position, Object obj) {
        // obj must be a ResponseResult with a non-null errcode, or the cast or the equals call
        // throws.
        String err_code = ((ResponseResult) obj).errcode;
        if (err_code.equals("0")) {
            this.activity.mHandler.sendEmptyMessage(0);
        } else if (err_code.equals("204009405")) {
            // folder name already in use
            this.activity.mHandler.sendEmptyMessage(10);
        } else {
            this.activity.mHandler.sendEmptyMessage(11);
        }
    }
}
