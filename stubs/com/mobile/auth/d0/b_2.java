package com.mobile.auth.d0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * device's networks, as the carriers' requests need them.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * The active network's type: "WIFI", "MOBILE" or "NONE"; with {@code withGeneration}, a mobile
     * network's generation follows ("MOBILE_4G"), where the phone tells it.
     */
    public static String a(Context context, boolean withGeneration) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity == null ? null
                : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        if (capabilities == null) {
            return "NONE";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "NONE";
        }
        String generation = withGeneration ? generation(context) : null;
        return generation == null ? "MOBILE" : "MOBILE_" + generation;
    }

    /** Whether a request can go over mobile data: a ready SIM with mobile data on (even on Wi-Fi). */
    public static boolean i(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY
                    && telephony.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String generation(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            switch (telephony == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephony.getDataNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return null;
            }
        } catch (SecurityException e) {
            return null;
        }
    }
}
