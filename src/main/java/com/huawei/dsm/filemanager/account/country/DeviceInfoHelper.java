/*
 * Builds the device fields that account requests carry. addDeviceInfo puts a fixed device type,
 * the telephony device id and the build brand into a JSON object that the caller supplies, and it
 * gets the id from getDeviceId.
 */
package com.huawei.dsm.filemanager.account.country;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device fields sent with the account requests.
 */
public class DeviceInfoHelper
{
    /**
     * The phone's device id, or "000000" when it is unknown.
     */
    public static String getDeviceId(Context context)
    {
        String id = null;
        try
        {
            // Without the phone-state permission this call throws SecurityException. The exception
            // is swallowed, so id stays null and the fallback below is used.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        catch (SecurityException e)
        {
        }
        return (id == null || id.length() == 0) ? "000000" : id;
    }

    public static void addDeviceInfo(JSONObject json, Context context) throws JSONException
    {
        json.put("deviceType", "0");
        json.put("deviceID", getDeviceId(context));
        json.put("terminalType", Build.BRAND);
    }
}
