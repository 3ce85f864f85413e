/*
 * Reloads the current catalog sorted by the option chosen in WebSiteActivity's sort dialog.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.util.Log;

class WebSiteSortListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;

    WebSiteSortListener(WebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The option's index is sent as the sort argument; for example, the third option sends
        // "2".
        String sortType = "" + which;
        Log.i(this.activity.TAG, sortType);
        this.activity.mWebSiteAdapter.getWebSiteData(WebSiteActivity.getAccountID(), this.activity.getCurrentcatalogID(), "-1", "", "", sortType);
        dialog.dismiss();
    }
}
