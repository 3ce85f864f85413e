/*
 * Handles a view click by calling goBackInWebView on the AdvancedFeatures activity passed at
 * construction; the clicked view itself is ignored.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

class AdvancedFeaturesClickListener implements View.OnClickListener
{
    private final AdvancedFeatures activity;

    AdvancedFeaturesClickListener(AdvancedFeatures advancedFeatures) {
        activity = advancedFeatures;
    }

    @Override
    public void onClick(View view) {
        activity.goBackInWebView();
    }
}
