package com.didichuxing.afanty.common.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

/** The device's network when a record is made. */
public class NetworkCollector {

    /** WIFI, MOBILE, ETHERNET or OTHER for the active network; NONE without one (or without the app). */
    public static String getNetworkType() {
        Context context = SwarmUtil.getApplication();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return "NONE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /** The SIM's subscriber id; null without the app or the phone-state permission. */
    public static String getImsi() {
        Context context = SwarmUtil.getApplication();
        try {
            TelephonyManager manager = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Name of the mobile operator the device is on; empty without one (or without the app). */
    public static String getOperator() {
        Context context = SwarmUtil.getApplication();
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
