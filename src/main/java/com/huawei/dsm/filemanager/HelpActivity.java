/*
 * Displays a bundled HTML help page in a WebView with JavaScript turned on. A HelpActivityHolder
 * is exposed to the page's scripts under the name "collimator", and the asset file name comes from
 * a string resource.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class HelpActivity extends Activity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        // The left-icon window feature has to be requested before setContentView, and its drawable
        // set after it.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.help_activity);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                R.drawable.dialog_help);
        WebView htmlView = (WebView) this.findViewById(R.id.HelpView);
        WebSettings settings = htmlView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        HelpActivityHolder wrapper = new HelpActivityHolder(this);
        htmlView.addJavascriptInterface(wrapper, "collimator");
        htmlView.loadUrl("file:///android_asset/"
                + this.getString(R.string.dialog_help_file));
    }
}
