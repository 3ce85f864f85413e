/*
 * Names of the HTTP request headers, plus the client-agent value, that DsmHttpUtil.getDsmHeadSet
 * puts on DSM requests.
 */
package com.huawei.dsm.filemanager.util.account;

public interface DSMHttpHeadConstants {
    final String KEY_X_CLIENT_AGENT = "X-Client-Agent";

    final String KEY_X_USER_ID = "X-User-Id";

    final String KEY_X_USER_AGENT = "X-User-Agent";

    final String KEY_X_USER_ACCOUNT = "X-User-Account";

    final String KEY_MSISDN = "msisdn";

    final String KEY_DEVICE_INFO = "Device-info";

    final String KEY_COUNTRYCODE = "country_code";

    final String KEY_X_UP_CALLING_LINE_ID = "X-Up-Calling-Line-Id";
    
    final String KEY_X_DEVICE_ID = "X-Device-Id";
    
    final String KEY_LANGUE = "Langue";
    
    final String KEY_FONTHEIGHT = "FontHeight";
    
    final String KEY_X_USER_HASH = "X-User-Hash";
    
    /**
     * Uses an underscore, unlike the other X- names; the string is sent as the header name exactly
     * as written.
     */
    final String KEY_X_DEVICE_HASH = "X-Device_Hash";

    final String VALUE_X_CLIENT_AGENT = "dsm/dsmclient_v1.0";
}
