package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One stream of satellite fixes, whichever source made them: keeps the last one and hands each
 * to every listener added, with the time it came.
 */
public class GPSFLPUnifier {

    private static final GPSFLPUnifier INSTANCE = new GPSFLPUnifier();

    private final CopyOnWriteArrayList<LocationUpdateInternalListener> listeners = new CopyOnWriteArrayList<>();
    private volatile GPSFLPLocationWrapper lastLocation;

    public static GPSFLPUnifier getInstance() {
        return INSTANCE;
    }

    public void addListener(LocationUpdateInternalListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(LocationUpdateInternalListener listener) {
        listeners.remove(listener);
    }

    public GPSFLPLocationWrapper getLastLocationWrapper() {
        return lastLocation;
    }

    /** A GPS fix from GpsManager. */
    void onGpsLocation(OSLocationWrapper wrapper) {
        DIDILocation location = DIDILocation.fromGpsWrapper(wrapper);
        if (location == null) {
            return;
        }
        lastLocation = new GPSFLPLocationWrapper(location, wrapper.getTimestamp());
        for (LocationUpdateInternalListener listener : listeners) {
            listener.onLocationUpdate(DIDILocation.copyOf(location), wrapper.getTimestamp());
        }
    }
}
