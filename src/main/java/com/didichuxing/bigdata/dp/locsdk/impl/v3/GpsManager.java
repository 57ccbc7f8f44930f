package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's GPS provider as the location SDK sees it: keeps its last fix, with the time it
 * came, and hands each fix on to the GPS/FLP unifier. While started (and allowed to locate) it
 * watches the satellites: how many the last fix used and their mean signal (C/N0, dB-Hz). A fix
 * older than twice the update interval is dropped when a timeout is checked.
 */
public class GpsManager {

    /** Hears each fix of the GPS provider. */
    public interface GPSListener {
        void onLocationChanged(OSLocationWrapper location);
    }

    private static final GpsManager INSTANCE = new GpsManager();

    private final CopyOnWriteArrayList<GPSListener> listeners = new CopyOnWriteArrayList<>();
    private volatile OSLocationWrapper lastLocation;
    private volatile int fixSatelliteNum;
    private volatile float signalLevel;
    private volatile long updateIntervalMs = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    private Context context;
    private boolean started;
    private boolean watching;

    private final GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            float cn0 = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                    cn0 += status.getCn0DbHz(i);
                }
            }
            fixSatelliteNum = used;
            signalLevel = used == 0 ? 0 : cn0 / used;
        }
    };

    public static GpsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** Starts watching the satellites; updateSettings decides whether they may be watched now. */
    public synchronized void start() {
        started = true;
        updateSettings();
    }

    public synchronized void stop() {
        started = false;
        updateSettings();
    }

    public synchronized void restart() {
        stop();
        start();
    }

    /**
     * Watches the satellites while started and locating is allowed (permission and location
     * switch), and stops watching otherwise; the counts read 0 while not watched.
     */
    public synchronized void updateSettings() {
        boolean allowed = started && context != null && !Utils.shouldPauseLocating(context);
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || allowed == watching) {
            return;
        }
        try {
            if (allowed) {
                watching = lm.registerGnssStatusCallback(statusCallback, new Handler(Looper.getMainLooper()));
            } else {
                lm.unregisterGnssStatusCallback(statusCallback);
                watching = false;
                fixSatelliteNum = 0;
                signalLevel = 0;
            }
        } catch (SecurityException e) {
            watching = false;
        }
    }

    public void setUpdateInterval(long intervalMs) {
        if (intervalMs > 0) {
            updateIntervalMs = intervalMs;
        }
    }

    /** Drops the last fix when it is older than twice the update interval. */
    public void onTimeout() {
        OSLocationWrapper last = lastLocation;
        if (last != null && System.currentTimeMillis() - last.getTimestamp() > 2 * updateIntervalMs) {
            lastLocation = null;
        }
    }

    public int getFixSatelliteNum() {
        return fixSatelliteNum;
    }

    public float getSignalLevel() {
        return signalLevel;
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
