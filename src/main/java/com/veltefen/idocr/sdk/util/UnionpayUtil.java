package com.veltefen.idocr.sdk.util;

import com.veltefen.idocr.reader.DeviceInfo;

/**
 * The serial of the in-vehicle payment terminal the reader runs on.
 */
public class UnionpayUtil {

    public static String getVehicleSn() {
        return DeviceInfo.getSerialNumber();
    }
}
