package com.didi.nav.driving.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;

/**
 * Remembers the last position the self-driving pages saw, so that a page that opens without a
 * location fix can start from it. Reached through the context kept in ContextStore.
 */
public class SelfDrivingPref {
    public static final String PREF_NAME = "map_selfdriving_location";

    private static SelfDrivingPref instance;

    private SharedPreferences preferences;

    private SelfDrivingPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The shared instance; made again after release(). Needs ContextStore to hold a context.
     */
    public static synchronized SelfDrivingPref getInstance() {
        if (instance == null) {
            instance = new SelfDrivingPref(ContextStore.getContext());
        }
        return instance;
    }

    /**
     * The last saved position, or null when none was saved.
     */
    public LatLng getLastLatLng() {
        if (preferences == null || !preferences.contains(DriverSelfDrivingPref.KEY_LAST_LATITUDE)) {
            return null;
        }
        double lat = Double.longBitsToDouble(preferences.getLong(DriverSelfDrivingPref.KEY_LAST_LATITUDE, 0));
        double lng = Double.longBitsToDouble(preferences.getLong(DriverSelfDrivingPref.KEY_LAST_LONGITUDE, 0));
        return new LatLng(lat, lng);
    }

    /**
     * Saves the position; a null one is not saved.
     */
    public void setLastLatLng(LatLng latLng) {
        if (preferences == null || latLng == null) {
            return;
        }
        preferences.edit()
                .putLong(DriverSelfDrivingPref.KEY_LAST_LATITUDE, Double.doubleToLongBits(latLng.latitude))
                .putLong(DriverSelfDrivingPref.KEY_LAST_LONGITUDE, Double.doubleToLongBits(latLng.longitude))
                .apply();
    }

    /**
     * Drops the shared instance; the saved position stays.
     */
    public void release() {
        synchronized (SelfDrivingPref.class) {
            preferences = null;
            instance = null;
        }
    }
}
