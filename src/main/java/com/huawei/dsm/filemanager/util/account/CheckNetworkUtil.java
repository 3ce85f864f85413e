/*
 * Reports whether the device has an active network and, as a side effect, records in FusionField
 * whether later connections must go through a proxy. Wi-Fi clears the proxy settings, and other
 * network types copy the system default proxy host and port when a host is set.
 * DsmHttpUtil.openConnection(URL) reads these fields, so this check must run before connections
 * are opened for the proxy choice to be current.
 */
package com.huawei.dsm.filemanager.util.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

/**
 * 检查网络状态和网络类型工具类
 * 
 */
public class CheckNetworkUtil {

    private static final String TAG = "CheckNetworkUtil";

    /**
     * 检查网络状态和网络类型
     * 
     * @param context 上下文
     * @return 返回是否有网络
     */
    public static boolean checkNetwork(Context context) {
        // A null context returns false without touching the proxy fields, so they keep whatever an
        // earlier call stored.
        if (context == null) {
            Log.e(TAG, "Error !! Context is null..");
            return false;
        }

        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 检测网络情况,如果有网络,则判断连接方式;无网络则返回false
        NetworkInfo network = cwjManager.getActiveNetworkInfo();

        if (network != null) {

            // 判断网络类型,WIFI网络不使用代理,其他网络按系统默认代理设置
            if (ConnectivityManager.TYPE_WIFI == network.getType()) {
                Log.i(TAG, "Using WIFI Network...");
                FusionField.isNeedProxy = false;
                FusionField.HOST_URL = "";
                FusionField.HOST_PORT = "";
            } else {
                // A null or empty default host means no proxy; otherwise the port is stored as
                // text, so port 80 becomes "80".
                String defaultHost = Proxy.getDefaultHost();
                int defaultPort = Proxy.getDefaultPort();
                Log.i(TAG, "^_^@^_^@^_^ defaultHost:"
                        + defaultHost + "defaultPort:" + defaultPort);
                if (defaultHost != null && defaultHost.length() > 0) {
                    FusionField.isNeedProxy = true;
                    FusionField.HOST_URL = defaultHost;
                    FusionField.HOST_PORT = String.valueOf(defaultPort);
                } else {
                    FusionField.isNeedProxy = false;
                    FusionField.HOST_URL = "";
                    FusionField.HOST_PORT = "";
                }

            }
            return true;

        } else {
            // With no active network the proxy fields are also left as they were.
            return false;
        }

    }
}
