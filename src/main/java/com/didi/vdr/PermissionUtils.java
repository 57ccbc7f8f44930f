/*
 * Static helpers that read location permission grants and the system location mode, then combine
 * them in isBackgroundLocationDenied. Each read catches exceptions and returns -1, which equals
 * neither a granted result (0) nor modeOff.
 */
package com.didi.vdr;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtils {
    public static final int modeOff = 0;
    public static final int modeSensorsOnly = 1;
    public static final int modeBatterySaving = 2;
    public static final int modeHighAccuracy = 3;

    /**
     * ContextCompat gives 0 for granted and -1 for denied, so a thrown exception reads the same as
     * denied.
     */
    public static int checkPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getLocationMode(Context context) {
        int locationMode = -1;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            switch (locationMode) {
                case modeOff:
                    locationMode = modeOff;
                    break;
                case modeSensorsOnly:
                    locationMode = modeSensorsOnly;
                    break;
                case modeBatterySaving:
                    locationMode = modeBatterySaving;
                    break;
                case modeHighAccuracy:
                    locationMode = modeHighAccuracy;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationMode;
    }

    /**
     * True when neither fine nor coarse location is granted, or when the mode reads as modeOff. A
     * failed mode read gives -1, which does not count as off.
     */
    public static boolean canUseLocation(Context context) {
        return !hasLocationPermission(context) || isLocationModeOff(context);
    }

    public static boolean hasLocationPermission(Context context) {
        return checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    public static boolean isLocationModeOff(Context ctx) {
        return getLocationMode(ctx) == modeOff;
    }

    public static boolean isBackgroundLocationDenied(Context context) {
        if (context == null) {
            return false;
        }

        if (canUseLocation(context)) {
            return false;
        } else {
            // This branch is reached only with a location permission granted and the mode not off.
            // It returns true on API 28 or lower unless the codename is "Q", when the background
            // check returns anything but -1, or when WsgSecInfo.K is false.
            return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) ||
                    checkPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != -1 || !WsgSecInfo.K(context);
        }
    }
}
