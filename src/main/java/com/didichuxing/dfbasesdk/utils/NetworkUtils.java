package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network as the face SDK's upload rules see it: none, Wi-Fi, or a mobile
 * generation ("2g" to "5g").
 */
public class NetworkUtils {

    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_UNKNOWN = "unknown";

    /** The active network: whether it is connected, and its type. */
    public static class NetworkState {
        public boolean connected;
        public String type = TYPE_NONE;
    }

    public static NetworkState getNetworkState(Context context) {
        NetworkState state = new NetworkState();
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return state;
        }
        state.connected = true;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state.type = TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state.type = mobileGeneration(info.getSubtype());
        } else {
            state.type = TYPE_UNKNOWN;
        }
        return state;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkState(context).connected;
    }

    public static boolean isWifi(Context context) {
        return TYPE_WIFI.equals(getNetworkState(context).type);
    }

    /** The same as {@link #isWifi(Context)}. */
    public static boolean e(Context context) {
        return isWifi(context);
    }

    /** Whether the device is on a fast (4G or 5G) mobile network. */
    public static boolean b(Context context) {
        String type = getNetworkState(context).type;
        return "4g".equals(type) || "5g".equals(type);
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return TYPE_UNKNOWN;
            default:
                return "3g";
        }
    }
}
