/*
 * Static passthroughs to WsgSecInfo for device, primary and secondary info; only the device-info
 * call catches exceptions, returning an empty string instead.
 */
package com.didi.trackupload.sdk.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class EquipmentAppUtils {

    public static String getDeviceInfo(Context context) {
        try {
            return WsgSecInfo.getDeviceInfo(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSecInfoPrimary() {
        return WsgSecInfo.getPrimaryInfo();
    }

    public static String getSecInfoSecondary() {
        return WsgSecInfo.getSecondaryInfo();
    }
}
