/*
 * Click handler that finishes the ShowProtocolActivity it was built with, closing that screen when
 * its button is pressed.
 */
package com.huawei.dsm.filemanager.account.register;

import android.view.View;

class ReturnClickListener implements View.OnClickListener
{
    final ShowProtocolActivity activity;
    
    ReturnClickListener(ShowProtocolActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
