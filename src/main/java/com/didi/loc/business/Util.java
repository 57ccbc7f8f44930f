/*
 * Permission and host-app helpers used by the location code.
 */
package com.didi.loc.business;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Util {

    /**
     * Checks only ACCESS_COARSE_LOCATION, against the application context; LocationHelper relies
     * on this for all of its permission branches.
     */
    public static boolean hasLocationPermission(@NonNull Context context) {
        int permission = ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps the host package name to an app type code: "2" or "3" for the two listed packages and
     * "1" for any other. A null package name throws a NullPointerException in the String switch.
     */
    public static String getAppType(Context context) {
        String gslb = "1";
        String appName = WsgSecInfo.getPackageName(context.getApplicationContext());
        switch (appName) {
            case "com.sdu.didi.gsui":
                gslb = "2";
                break;
            case "com.didi.es.psngr":
                gslb = "3";
                break;
            default:
                break;
        }
        return gslb;
    }
}
