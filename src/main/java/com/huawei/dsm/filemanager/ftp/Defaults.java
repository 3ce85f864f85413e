package com.huawei.dsm.filemanager.ftp;

import android.content.Context;

/**
 * Defaults of the FTP/HTTP share: the preferences file that holds username, password, port and
 * the share options, and the FTP port used when none is stored.
 */
public class Defaults {
    protected static final String settingsName = "DsmShare";

    // Private mode: the world-readable modes throw on API 24 and later.
    protected static final int settingsMode = Context.MODE_PRIVATE;

    protected static final int portNumber = 2121;

    public static String getSettingsName() {
        return settingsName;
    }

    public static int getSettingsMode() {
        return settingsMode;
    }

    public static int getPortNumber() {
        return portNumber;
    }
}
