/*
 * Builds a VIEW intent for a package's market details page and checks whether any app on the
 * device can handle it.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.dsm.filemanager.util.IntentUtils;

public class MarketIntents {
    public static Intent buildMarketIntent(String packageName) {
        Uri uri = Uri.parse(new StringBuilder("market://details?id=")
                .append(packageName).toString());
        return new Intent("android.intent.action.VIEW", uri);
    }

    public static boolean canOpenMarket(Context context,
            String packageName) {
        return IntentUtils.isIntentAvailable(context,
                buildMarketIntent(packageName));
    }
}
