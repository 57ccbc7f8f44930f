package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One stream of satellite fixes, whichever source made them: keeps the last one and hands each
 * to every listener added, with the time it came. A strategy starts it with its listener (the GPS
 * manager's satellite watch runs while any strategy has it started) and hands the GPS manager the
 * update interval with the locate mode. While fusion is on (ApolloProxy.isFlpEnabled) a start
 * also starts the fusion feed (FLPManager), and the stream is its fused fixes (provider "flp")
 * in place of the raw GPS fixes.
 */
public class GPSFLPUnifier {

    private static final GPSFLPUnifier INSTANCE = new GPSFLPUnifier();

    private final CopyOnWriteArrayList<LocationUpdateInternalListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LocationUpdateInternalListener> started = new CopyOnWriteArrayList<>();
    private volatile GPSFLPLocationWrapper lastLocation;
    private volatile Config.LocateMode locateMode = Config.LocateMode.HIGH_ACCURATE;
    private volatile boolean logEnabled;
    private volatile int missedRequests;
    private Context context;
    private volatile boolean fusing;

    /** Hears the fusion feed's fixes (on its callback thread) while fusing. */
    private final FLPManager.FLPListener flpListener = new FLPManager.FLPListener() {
        @Override
        public void onDLocationChanged(DLocation dLocation) {
            if (dLocation != null) {
                onFusedLocation(fromFused(dLocation));
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // the feed's plain fixes are GCJ-02 already
                DIDILocation fix = DIDILocation.createFromLocation(location);
                fix.setCoordinateType(DIDILocation.COORDINATE_GCJ02);
                fix.setProvider(DIDILocation.PROVIDER_FLP);
                onFusedLocation(fix);
            }
        }

        @Override
        public void onStatusChanged(int status) {
        }
    };

    public static GPSFLPUnifier getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        GpsManager.getInstance().init(context);
    }

    /** The strategy's listener hears the fixes from now on, and the satellite watch runs. */
    public void start(LocationUpdateInternalListener listener) {
        if (listener != null) {
            started.addIfAbsent(listener);
            addListener(listener);
        }
        GpsManager.getInstance().start();
        synchronized (this) {
            if (!fusing && context != null && ApolloProxy.getInstance().isFlpEnabled()) {
                fusing = true;
                FLPManager.getInstance().setContext(context);
                FLPManager.getInstance().addListener(flpListener);
            }
        }
    }

    public void stop(LocationUpdateInternalListener listener) {
        started.remove(listener);
        removeListener(listener);
        if (started.isEmpty()) {
            GpsManager.getInstance().stop();
        }
        synchronized (this) {
            // the last start's stop ends the fusion feed, and so does any once fusion is off
            if (fusing && (started.isEmpty() || !ApolloProxy.getInstance().isFlpEnabled())) {
                fusing = false;
                FLPManager.getInstance().removeListener(flpListener);
            }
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

    /** The fusion feed makes the satellite fixes (started while fusion is on). */
    public boolean isFusing() {
        return fusing;
    }

    public GPSFLPLocationWrapper getLastLocationWrapper() {
        return lastLocation;
    }

    /** A GPS fix from GpsManager; while fusing it goes to the fusion feed alone. */
    void onGpsLocation(OSLocationWrapper wrapper) {
        DIDILocation location = DIDILocation.fromGpsWrapper(wrapper);
        if (location == null || fusing) {
            return;
        }
        deliver(location, wrapper.getTimestamp());
    }

    private void onFusedLocation(DIDILocation location) {
        if (fusing) {
            deliver(location, location.getLocalTime());
        }
    }

    private void deliver(DIDILocation location, long time) {
        missedRequests = 0;
        lastLocation = new GPSFLPLocationWrapper(location, time);
        for (LocationUpdateInternalListener listener : listeners) {
            listener.onLocationUpdate(DIDILocation.copyOf(location), time);
        }
    }

    /** A fused fix as the SDK's fix (provider "flp", the fix's own source and coordinates). */
    static DIDILocation fromFused(DLocation fused) {
        DIDILocation fix = new DIDILocation();
        fix.setLongitude(fused.getLongitude());
        fix.setLatitude(fused.getLatitude());
        fix.setAltitude(fused.getAltitude());
        fix.setAccuracy(fused.getAccuracy());
        fix.setBearing(fused.getBearing());
        fix.setSpeed(fused.getSpeed());
        fix.setTime(fused.getTime());
        fix.setLocalTime(fused.getLocalTime());
        fix.setProvider(DIDILocation.PROVIDER_FLP);
        fix.setSource(fused.getSource());
        fix.setCoordinateType(fused.getCoordinateType() == DLocation.COORDINATE_TYPE_GCJ02
                ? DIDILocation.COORDINATE_GCJ02 : DIDILocation.COORDINATE_WGS84);
        fix.setExtras(new Bundle());
        return fix;
    }
}
