package com.huawei.dsm.filemanager.ftp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helpers of the FTP share.
 */
public class Util
{
    /**
     * Turns the int address of WifiInfo.getIpAddress() (first byte lowest) into an InetAddress;
     * null when it can't be made.
     */
    public static InetAddress intToInet(int value)
    {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            bytes[i] = (byte) (value >> (i * 8));
        }
        try
        {
            return InetAddress.getByAddress(bytes);
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }
}
