/*
 * Shared static network state written by NetworkUtil.isNetworkAvailable. The proxy host and port
 * stay null until that runs.
 */
package com.huawei.dsm.filemanager.util.network;

public class ProxyConfig {
    public static String address = "";
    public static String proxyHost;
    public static String proxyPort;
    public static boolean simConnected = false;
    public static boolean usingProxy = false;
    public static boolean wifiConnected = false;
}
