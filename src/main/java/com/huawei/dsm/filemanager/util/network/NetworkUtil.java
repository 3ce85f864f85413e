/*
 * Checks connectivity through the Android ConnectivityManager and records what it finds in
 * ProxyConfig's static fields. It first sets per-type connected flags from the full network list,
 * then picks proxy settings from the active network. Callers read ProxyConfig after calling
 * isNetworkAvailable, because that call is what refreshes it.
 */
package com.huawei.dsm.filemanager.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

public class NetworkUtil {
    /**
     * Returns true only when an active network exists. A null context changes nothing, while a
     * missing active network still updates the connected flags.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context == null) {
            Log.e("CheckNetworkUtil", "Error !! Context is null..");
        } else {
            ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo[] allNetworkInfo = connectivitymanager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi constants, and other
                // types are ignored. If several entries share a type, the last one wins.
                for (NetworkInfo info : allNetworkInfo) {
                    switch (info.getType()) {
                        case 0:
                            ProxyConfig.simConnected = info.isConnected();
                            Log.e("CheckNetworkUtil", "HttpConstants.isSIMNetConnected = " + ProxyConfig.simConnected);
                            break;
                        case 1:
                            ProxyConfig.wifiConnected = info.isConnected();
                            Log.e("CheckNetworkUtil", "HttpConstants.isWifiNetConnected = " + ProxyConfig.wifiConnected);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // With no network list, both flags are cleared so values from an earlier call do
                // not linger.
                ProxyConfig.simConnected = false;
                ProxyConfig.wifiConnected = false;
            }
            if (!ProxyConfig.wifiConnected && !ProxyConfig.simConnected) {
                Log.e("CheckNetworkUtil", "network not connect");
            }
            NetworkInfo activeNetworkInfo = connectivitymanager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // On Wi-Fi the system proxy is skipped, so the proxy fields are reset to empty
                // strings.
                if (1 == activeNetworkInfo.getType()) {
                    Log.i("CheckNetworkUtil", "Using WIFI Network...");
                    ProxyConfig.usingProxy = false;
                    ProxyConfig.proxyHost = "";
                    ProxyConfig.proxyPort = "";
                } else {
                    // Other active types take the system default proxy. For example, a non-empty
                    // host with port 80 gives usingProxy true and proxyPort "80".
                    String defaultHost = Proxy.getDefaultHost();
                    int defaultPort = Proxy.getDefaultPort();
                    Log.i("CheckNetworkUtil", "^_^@^_^@^_^ defaultHost:" + defaultHost + "defaultPort:" + defaultPort);
                    // A null or empty host means no proxy is configured, and the port is then
                    // ignored.
                    if (defaultHost == null || defaultHost.length() <= 0) {
                        ProxyConfig.usingProxy = false;
                        ProxyConfig.proxyHost = "";
                        ProxyConfig.proxyPort = "";
                    } else {
                        ProxyConfig.usingProxy = true;
                        ProxyConfig.proxyHost = defaultHost;
                        ProxyConfig.proxyPort = String.valueOf(defaultPort);
                    }
                }
                // Availability depends only on an active network existing, not on the connected
                // flags above.
                flag = true;
            }
        }
        return flag;
    }
}
