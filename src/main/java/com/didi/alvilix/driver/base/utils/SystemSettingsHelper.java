package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's location switches, and the system settings pages the driver is sent to when a
 * switch or a permission is off. Pages are opened in a new task, so any context will do.
 */
public class SystemSettingsHelper {

    /** An installed app, as the script's mock-location check names it. */
    public static class AppInfo {
    }

    private SystemSettingsHelper() {
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = locationManager(context);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether location is switched on. Without the location permission the providers can't be
     * read, so the answer is false.
     */
    public static boolean isLocationEnabled(Context context, boolean hasLocationPermission) {
        LocationManager lm = locationManager(context);
        if (!hasLocationPermission || lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens this app's page in the system settings, where its permissions are switched. */
    public static void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
