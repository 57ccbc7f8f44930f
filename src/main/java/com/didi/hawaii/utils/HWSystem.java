package com.didi.hawaii.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.hawaii.basic.HWContextProvider;
import com.didichuxing.omega.sdk.Omega;

/**
 * System facts that the map and navigation code puts into its requests and logs: the clock, the
 * app's package, the OS version, the network type and the Omega device id.
 */
public final class HWSystem {

    private HWSystem() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        Context context = HWContextProvider.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOmegaId() {
        return Omega.getOmegaId();
    }

    /** The active network's type name ("WIFI", "MOBILE" ...), or "NONE" when there is none. */
    public static String getNetworkType() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
