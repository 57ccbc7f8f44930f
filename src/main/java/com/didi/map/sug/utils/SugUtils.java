/*
 * Static helpers for network type, network reachability, app version name and click debouncing.
 * Only the click check keeps state: one timestamp shared by every caller.
 */
package com.didi.map.sug.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class SugUtils {
    private static long lastClickTime;

    /**
     * 获取当前apn类型
     */
    public static String getCurrentApnType(Context context) {
        // Wi-Fi is checked first, whether or not it is the active network. Only when Wi-Fi is not
        // connected is the cellular network type read.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return "wifi";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Raw network-type codes map to the labels as listed, and any code not listed gives
            // UNKNOWN.
            switch (telephonyManager.getNetworkType()) {
                case 1:
                case 2:
                case 4: return "2G";
                case 3:
                case 5:
                case 6:
                case 8: return  "3G";
                case 13: return "4G";
                default: return "UNKNOWN";
            }
        }
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public static String getCurrentVersion(Context context) {
        String version = "";
        try {
            PackageInfo info;
            // Any exception during the lookup leaves the empty-string default.
            info = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * 是否快速点击 连续点击取第一次
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // After a click accepted at time T, presses at T+500 and T+900 return true. A press at
        // T+1200 returns false and becomes the new reference, because the timestamp is updated
        // only on accepted clicks. A zero or negative gap also counts as accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // isNetWork is used to check network status
    @SuppressLint("MissingPermission")
    public static boolean isNetWork(Context context) {
        boolean isNetWork = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.isConnected()) {
                isNetWork = true;
                boolean isRoaming = activeNetInfo.isRoaming();
            }
        }
        return isNetWork;
    }
}
