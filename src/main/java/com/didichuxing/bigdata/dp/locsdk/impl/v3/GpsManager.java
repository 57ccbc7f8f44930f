package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

/**
 * The platform's GPS provider as the location SDK sees it: keeps its last fix, with the time it
 * came, and hands each fix on to the GPS/FLP unifier.
 */
public class GpsManager {

    private static final GpsManager INSTANCE = new GpsManager();

    private volatile OSLocationWrapper lastLocation;

    public static GpsManager getInstance() {
        return INSTANCE;
    }

    public OSLocationWrapper getLastLocationWrapper() {
        return lastLocation;
    }

    /** A fix of the GPS provider, come now. */
    public void onLocationChanged(Location location) {
        OSLocationWrapper wrapper = new OSLocationWrapper(location, System.currentTimeMillis());
        wrapper.setSource(OSLocationWrapper.SOURCE_GPS);
        lastLocation = wrapper;
        GPSFLPUnifier.getInstance().onGpsLocation(wrapper);
    }
}
