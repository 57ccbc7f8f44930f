package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One stream of satellite fixes, whichever source made them: keeps the last one and hands each
 * to every listener added, with the time it came. A strategy starts it with its listener (the GPS
 * manager's satellite watch runs while any strategy has it started) and hands the GPS manager the
 * update interval with the locate mode.
 */
public class GPSFLPUnifier {

    private static final GPSFLPUnifier INSTANCE = new GPSFLPUnifier();

    private final CopyOnWriteArrayList<LocationUpdateInternalListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LocationUpdateInternalListener> started = new CopyOnWriteArrayList<>();
    private volatile GPSFLPLocationWrapper lastLocation;
    private volatile Config.LocateMode locateMode = Config.LocateMode.HIGH_ACCURATE;
    private volatile boolean logEnabled;
    private volatile int missedRequests;

    public static GPSFLPUnifier getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        GpsManager.getInstance().init(context);
    }

    /** The strategy's listener hears the fixes from now on, and the satellite watch runs. */
    public void start(LocationUpdateInternalListener listener) {
        if (listener != null) {
            started.addIfAbsent(listener);
            addListener(listener);
        }
        GpsManager.getInstance().start();
    }

    public void stop(LocationUpdateInternalListener listener) {
        started.remove(listener);
        removeListener(listener);
        if (started.isEmpty()) {
            GpsManager.getInstance().stop();
        }
    }

    public void updateLocateMode(Config.LocateMode mode, long intervalMs) {
        if (mode != null) {
            locateMode = mode;
        }
        GpsManager.getInstance().setUpdateInterval(intervalMs);
        if (logEnabled) {
            LogHelper.log("unifier locate mode " + locateMode + ", interval " + intervalMs);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** A request found no satellite fix to answer with; counted since the last fix. */
    public void onNoLastLocation() {
        missedRequests++;
        if (logEnabled) {
            LogHelper.log("unifier: no satellite fix for " + missedRequests + " requests");
        }
    }

    public int getMissedRequests() {
        return missedRequests;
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
        missedRequests = 0;
        lastLocation = new GPSFLPLocationWrapper(location, wrapper.getTimestamp());
        for (LocationUpdateInternalListener listener : listeners) {
            listener.onLocationUpdate(DIDILocation.copyOf(location), wrapper.getTimestamp());
        }
    }
}
