/*
 * Process-wide singleton that reports whether a location provider is enabled. Each answer is
 * cached per provider in AnrCacheValueManager, so while that entry is valid no system service call
 * is made. The LocationManager is held through a weak reference and fetched again once it has been
 * cleared or dropped.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class LocationManagerWrapper {

    /**
     * The nested holder defers creating the instance until getInstance first touches it; class
     * initialization makes that creation happen once.
     */
    public static class Holder {
        public static final LocationManagerWrapper INSTANCE = new LocationManagerWrapper();

        public static LocationManagerWrapper getInstance() {
            return INSTANCE;
        }
    }

    public WeakReference<LocationManager> managerRef;


    public static LocationManagerWrapper getInstance() {
        return Holder.getInstance();
    }


    /**
     * Synchronized so that two threads cannot both miss the cache and query the service at the
     * same time.
     */
    public synchronized boolean isProviderEnabled(@NonNull Context context, @NonNull String provider) {
        boolean enabled = false;
        // One cache entry per provider: "gps" gives the key
        // "LocationManagerWrapper_isProviderEnabled_gps".
        String key = "LocationManagerWrapper_isProviderEnabled_" + provider;
        if (AnrCacheValueManager.getInstance().hasValid(key)) {
            enabled = AnrCacheValueManager.getInstance().get(key, false);
        } else {
            LocationManager locationManager = managerRef != null ? managerRef.get() : null;
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                managerRef = new WeakReference<LocationManager>(locationManager);
            }
            try {
                if (locationManager != null) {
                    enabled = locationManager.isProviderEnabled(provider);
                }
            } catch (Exception e) {
                LogHelper.logThrowable(e);
                e.printStackTrace();
                // A failed query drops the manager reference, so the next uncached call fetches it
                // again.
                if (managerRef != null) {
                    managerRef.clear();
                    managerRef = null;
                }
            }
            // Caches false too, including the false left after an exception, so a failed query is
            // not retried until the entry expires.
            AnrCacheValueManager.getInstance().put(key, enabled);
        }
        return enabled;
    }

    private LocationManagerWrapper() {
    }

}
