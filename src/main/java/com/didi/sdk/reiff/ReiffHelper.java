package com.didi.sdk.reiff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * What the crash records share: the fields every record carries about the app and device, the
 * record store's preferences, file-safe process names and the current network.
 */
class ReiffHelper {

    private static final String SP_NAME = "reiff";

    /** Adds the app's package and version, the device and the system to a crash record. */
    static void addCommonParam(Map<String, String> map, Context context) {
        map.put("package", context.getPackageName());
        try {
            map.put("app_version", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            map.put("app_version", "");
        }
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("network", getNetworkType(context));
        map.put("time", String.valueOf(System.currentTimeMillis()));
    }

    /** The process name made safe for a file name (":push" and the like are escaped). */
    static String getEncodedProcessName(String processName) {
        if (processName == null) {
            return "";
        }
        try {
            return URLEncoder.encode(processName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return processName.replaceAll("[^A-Za-z0-9._-]", "_");
        }
    }

    static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** "WIFI", "MOBILE" or another connected network's type name; "" with no connection. */
    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }
}
