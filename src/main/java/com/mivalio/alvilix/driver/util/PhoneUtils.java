package com.mivalio.alvilix.driver.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.didi.alvilix.driver.base.utils.DeviceUtil;

import java.io.File;

/**
 * Facts of the phone that the older version reads.
 */
public class PhoneUtils {

    /** Locations tell whether a mock provider made them from Android 4.3 (JELLY_BEAN_MR2) on. */
    public static boolean isMockProviderSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** Wi-Fi may scan while it is off ("scan always available") from Android 4.3 on as well. */
    public static boolean supportsScanAlways() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /** True when an su binary stands in one of the places rooted phones put it. */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when the SIM card is in and unlocked. */
    public static boolean isSimReady(Context context) {
        return DeviceUtil.isSimReady(context);
    }

    /** The SSID of the Wi-Fi the phone is on, or "" when it is on none (or may not tell). */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID();
    }

    /** The phone's device id (null without the phone-state permission or a phone). */
    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
