package com.huawei.dsm.filemanager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the embedded page in the same WebView, so its history stays there.
 */
class WebLinkClient extends WebViewClient
{
    final AdvancedFeatures activity;

    WebLinkClient(AdvancedFeatures advancedFeatures)
    {
        this.activity = advancedFeatures;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
