package com.veltefen.idocr.reader;

import android.os.Build;

/**
 * The terminal's hardware serial; "unknown" when the system keeps it back.
 */
public class DeviceInfo {

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
