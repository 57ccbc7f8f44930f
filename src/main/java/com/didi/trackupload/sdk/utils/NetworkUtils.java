/*
 * Reads the active network from ConnectivityManager to describe it or to test connectivity; the
 * connectivity test turns a null context, a missing service or any exception into false.
 */
package com.didi.trackupload.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns a two-slot array of extra info and type label: mobile gives extra info and subtype
     * name, Wi-Fi gives null and type name, and no service, no active network or any other type
     * leave both null. The context must not be null here.
     */
    public static String[] getNetworkExtraAndType(Context context) {
        String[] networkExtraAndType = new String[2];
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkExtraAndType[0] = networkInfo.getExtraInfo();
                    networkExtraAndType[1] = networkInfo.getSubtypeName();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkExtraAndType[0] = null;
                    networkExtraAndType[1] = networkInfo.getTypeName();
                }
            }
        }
        return networkExtraAndType;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            if (context == null) {
                return false;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return false;
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    // All three must hold: an active network that is both available and connected.
                    return info != null && info.isAvailable() && info.isConnected();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }
}
