package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's GPS provider as the location SDK sees it: keeps its last fix, with the time it
 * came, and hands each fix on to the GPS/FLP unifier.
 */
public class GpsManager {

    /** Hears each fix of the GPS provider. */
    public interface GPSListener {
        void onLocationChanged(OSLocationWrapper location);
    }

    private static final GpsManager INSTANCE = new GpsManager();

    private final CopyOnWriteArrayList<GPSListener> listeners = new CopyOnWriteArrayList<>();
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
        for (GPSListener listener : listeners) {
            listener.onLocationChanged(wrapper);
        }
    }

    /** The listener hears the GPS fixes the SDK gets from now on; adding it again changes nothing. */
    public void addListener(Context context, GPSListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Context context, GPSListener listener) {
        listeners.remove(listener);
    }
}
