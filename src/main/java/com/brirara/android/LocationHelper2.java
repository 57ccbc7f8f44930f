/*
 * Process-wide holder for location data and helpers, reached through getInstance, which creates
 * the single instance on its first call. getLocationMode reads the secure LOCATION_MODE setting
 * and throws SettingNotFoundException when the setting is absent. hasPermission reports whether
 * the calling process or this app holds a permission.
 */
package com.brirara.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicBoolean;

final class LocationHelper2 {
    public long lastLocationTime;
    public Location lastLocation;
    public TagLogger logger;
    public AtomicBoolean locationServicesEnabled;

    public static LocationHelper2 instance;

    public LocationHelper2() {
    }

    public static LocationHelper2 getInstance() {
        if (instance == null) {
            instance = new LocationHelper2();
        }
        return instance;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public static Integer getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    public void initialize(final Context context) {

    }

    public Boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) ==  PackageManager.PERMISSION_GRANTED;
    }
}
