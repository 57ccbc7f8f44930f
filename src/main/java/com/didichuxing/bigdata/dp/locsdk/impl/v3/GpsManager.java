package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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

    /**
     * Hears each fix of the GPS provider. The SDK's listeners override the callback under one of
     * its three names; each name hands on to the next, so every one hears the fix once.
     */
    public interface GPSListener {
        default void onLocationChanged(OSLocationWrapper location) {
            onGpsLocation(location);
        }

        default void onGpsLocation(OSLocationWrapper location) {
            onGpsLocationChanged(location);
        }

        default void onGpsLocationChanged(OSLocationWrapper location) {
        }
    }

    /**
     * Hears the GNSS chip's NMEA sentences while the satellites are watched, each with the
     * elapsed-realtime ms it came at; told when none can be had (no permission, none given).
     */
    public interface GpsExtendInfoListener {
        void onExtendInfo(String info, long elapsedTime);

        void onExtendInfoUnavailable();
    }

    private static final GpsManager INSTANCE = new GpsManager();

    private final CopyOnWriteArrayList<GPSListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<GpsExtendInfoListener> extendInfoListeners = new CopyOnWriteArrayList<>();
    private volatile GnssStatus gnssStatus;
    private volatile long gnssTimestamp;
    private volatile OSLocationWrapper lastLocation;
    private volatile int fixSatelliteNum;
    private volatile float signalLevel;
    private volatile int totalSatelliteNum;
    private volatile float totalSignalLevel;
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
            int total = status.getSatelliteCount();
            float allCn0 = 0;
            for (int i = 0; i < total; i++) {
                allCn0 += status.getCn0DbHz(i);
            }
            totalSatelliteNum = total;
            totalSignalLevel = total == 0 ? 0 : allCn0 / total;
            gnssStatus = status;
            gnssTimestamp = SystemClock.elapsedRealtime();
        }
    };

    private final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            long elapsed = SystemClock.elapsedRealtime();
            for (GpsExtendInfoListener listener : extendInfoListeners) {
                listener.onExtendInfo(message, elapsed);
            }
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
                if (!lm.addNmeaListener(nmeaListener, new Handler(Looper.getMainLooper()))) {
                    tellExtendInfoUnavailable();
                }
            } else {
                lm.unregisterGnssStatusCallback(statusCallback);
                lm.removeNmeaListener(nmeaListener);
                watching = false;
                fixSatelliteNum = 0;
                signalLevel = 0;
                totalSatelliteNum = 0;
                totalSignalLevel = 0;
                gnssStatus = null;
                tellExtendInfoUnavailable();
            }
        } catch (SecurityException e) {
            watching = false;
            tellExtendInfoUnavailable();
        }
    }

    private void tellExtendInfoUnavailable() {
        for (GpsExtendInfoListener listener : extendInfoListeners) {
            listener.onExtendInfoUnavailable();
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

    /** How many satellites the last status saw, used in the fix or not. */
    public int getTotalSatelliteNum() {
        return totalSatelliteNum;
    }

    /** The mean signal (C/N0, dB-Hz) of all the satellites the last status saw. */
    public float getGpsSignalLevel() {
        return totalSignalLevel;
    }

    public long getUpdateIntervalValue() {
        return updateIntervalMs;
    }

    public OSLocationWrapper getLastLocationWrapper() {
        return lastLocation;
    }

    /** The last satellite status seen while watching; null while not watched. */
    public GnssStatus getGnssStatus() {
        return gnssStatus;
    }

    /** When the last satellite status came, in elapsed-realtime ms. */
    public long getGnssTimestamp() {
        return gnssTimestamp;
    }

    /** The source of the last fix (OSLocationWrapper.SOURCE_GPS), -1 before any. */
    public int getLocationSourceType() {
        OSLocationWrapper last = lastLocation;
        return last == null ? -1 : last.getSource();
    }

    /** A fix of the GPS provider, come now. */
    public void onLocationChanged(Location location) {
        final OSLocationWrapper wrapper = new OSLocationWrapper(location, System.currentTimeMillis());
        wrapper.setSource(OSLocationWrapper.SOURCE_GPS);
        lastLocation = wrapper;
        GPSFLPUnifier.getInstance().onGpsLocation(wrapper);
        // On the GPS thread while it runs (the fusion feed starts it), else on the caller's.
        ThreadDispatcher gpsThread = ThreadDispatcher.getGpsDispatcher();
        for (final GPSListener listener : listeners) {
            if (gpsThread.isRunning()) {
                gpsThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(wrapper);
                    }
                });
            } else {
                listener.onLocationChanged(wrapper);
            }
        }
    }

    /** The listener hears the GPS fixes the SDK gets from now on; adding it again changes nothing. */
    public void addListener(Context context, GPSListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Context context, GPSListener listener) {
        listeners.remove(listener);
    }

    public void addGpsListener(GPSListener listener) {
        addListener(context, listener);
    }

    public void removeGpsListener(GPSListener listener) {
        removeListener(context, listener);
    }

    public void addExtendInfoListener(GpsExtendInfoListener listener) {
        extendInfoListeners.addIfAbsent(listener);
    }

    public void removeExtendInfoListener(GpsExtendInfoListener listener) {
        extendInfoListeners.remove(listener);
    }
}
