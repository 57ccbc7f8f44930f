/*
 * Watches whether accurate GPS fixes keep arriving and, when they stop, reports an estimated GPS
 * time so a caller can simulate positions. start3 checks location permission and starts a fresh
 * GPSSignalWatcher thread, shutting down any live one; onLocation passes each fix to it, and the
 * thread moves between STATUS_GPS_NOT_VALID and STATUS_GPS_OK, calling onStatusChanged,
 * onEstimatedLocation or onGpsTimeout about once a second. Each start3 builds a watcher with no
 * callback, so setCallback must be called after it.
 */
package com.didi.hawiinav.core.engine.car;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 隧道 GPS 模拟定位
 */
public final class TunnelSimulator {

    public static final String TAG = "TunnelSimulator";
    public final Context context;

    public interface TunnelSimulateCallback {
        int STATUS_GPS_OK = 1;
        int STATUS_GPS_NOT_VALID = 2;

        void onEstimatedLocation(long gpsTimestampMilis);

        void onGpsTimeout(long estimatedTimeout);

        void onStatusChanged(int status);
    }

    @Nullable
    public GPSSignalWatcher watcher;
    public volatile boolean running = false;

    public TunnelSimulator(@NonNull Context context){
        this.context = context.getApplicationContext();
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void log(String message) {
        HWLog.log(1,TAG,message);
    }

    public synchronized boolean isRunning() {
        return running;
    }


    /**
     * Reads the field once into a local, so the null check and the call use the same watcher even
     * if start3 replaces it; before the first start3 fixes are dropped.
     */
    public void onLocation(LocationResult result) {
        GPSSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.onLocation(result);
        }
    }

    /**
     * Has no effect before start3, and the callback is lost when start3 replaces the watcher.
     */
    public void setCallback(TunnelSimulateCallback callback) {
        GPSSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.setCallback(callback);
        }
    }

    /**
     * Needs fine or coarse location permission; without either, or if the check throws, it returns
     * and leaves any current watcher alone. running becomes true only if the new thread started
     * without an exception.
     */
    public synchronized void start3() {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                HWLog.logError(1, TAG, TunnelSimulator.this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            if (watcher != null && watcher.isAlive()) {
                watcher.shutdown();
            }
            watcher = new GPSSignalWatcher(this);
            watcher.start();
            log(this + " started.");
            running = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The stopped watcher stays referenced; once its thread ends, its onLocation ignores fixes.
     */
    public synchronized void stop() {
        running = false;
        if (watcher != null && watcher.isAlive()) {
            watcher.shutdown();
        }
    }

    public static final class GPSSignalWatcher extends Thread {
        /**
         * A fix older than 1.1 s counts as stale for onGpsTimeout, 5 s without an accurate fix
         * drops OK to NOT_VALID, and the loop wakes every 1 s.
         */
        public static final int GPS_VALID_THRESHOLD_MS = 1_100;
        public static final int GPS_TIMEOUT_MS = 5_000;
        public static final int GPS_CHECK_INTERVAL_MS = 1_000;
        public static final AtomicInteger threadCount = new AtomicInteger(0);
        public static final long NO_TIME = -1;
        public static final int STATUS_NONE = 0;
        public static final int STATUS_OK = 1;
        /**
         * Read once when the class loads, from simulatedAccLimit(70); fixes whose accuracy exceeds
         * it mark the signal not valid.
         */
        public static final int accuracyThreshold = ApolloHawaii.simulatedAccLimit(70);
        public final WeakReference<TunnelSimulator> simulatorRef;
        public volatile boolean running = true;
        public TunnelSimulateCallback callback;
        public boolean callbackSent = false;
        public int status = STATUS_NONE;
        /**
         * System time of the last accurate fix, or NO_TIME when none since the signal was last
         * marked invalid; run uses it to choose between OK and NOT_VALID.
         */
        public volatile long lastLocationTime = NO_TIME;

        // 0 is system time, 1 is gps time
        public final long[] locationTimes = new long[2];

        public GPSSignalWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + threadCount.getAndIncrement());
            simulatorRef = new WeakReference<>(simulator);
        }

        public boolean isGpsStale() {
            return HWSystem.currentTime() - locationTimes[0] > GPS_VALID_THRESHOLD_MS;
        }

        /**
         * Rejects values outside STATUS_GPS_OK..STATUS_GPS_NOT_VALID. Only a real change logs,
         * notifies the callback and calls notifyAll, which wakes the run loop from its wait.
         */
        public final void setStatus(int newStatus, String reason) {
            if (newStatus < TunnelSimulateCallback.STATUS_GPS_OK || newStatus > TunnelSimulateCallback.STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }
            if (status != newStatus) {
                HWLog.logInfo(TAG, "MoveStatus to " + (newStatus == TunnelSimulateCallback.STATUS_GPS_OK ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID") + " because of " + reason);
                status = newStatus;
                if (callback != null) {
                    callback.onStatusChanged(status);
                }
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }

        public synchronized void setCallback(TunnelSimulateCallback callback) {
            this.callback = callback;
        }

        /**
         * Clearing running ends the loop, and interrupt makes a pending wait throw so the thread
         * leaves at once.
         */
        public void shutdown() {
            logMessage(simulatorRef.get() + "Shutdown");
            running = false;
            interrupt();
        }

        /**
         * Inaccurate fixes mark the signal invalid and clear the last fix time, so the next
         * accurate fix is needed to return to OK; the recorded fix times stay unchanged.
         */
        public void onLocation(LocationResult location) {
            synchronized (this) {
                if (!isAlive()) {
                    return;
                }
                if (location.accuracy > accuracyThreshold) {
                    setStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS accuracy > " + accuracyThreshold + ".");
                    lastLocationTime = NO_TIME;
                    return;
                }
                lastLocationTime = HWSystem.currentTime();
                locationTimes[0] = HWSystem.currentTime();
                locationTimes[1] = location.timestamp;
                // Wakes the run loop once this monitor is released, so NOT_VALID turns into OK
                // without waiting out the interval.
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }

        @Override
        public void run() {
            // Starts NOT_VALID, then waits up to 5 s or until a fix or status change calls
            // notifyAll.
            setStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");
            try {
                synchronized (this) {
                    this.wait(GPS_TIMEOUT_MS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag, so the first wait in the loop throws at once and
                // the thread ends.
                currentThread().interrupt();
            }
            while (running) {
                synchronized (this) {
                    callbackSent = false;
                    try {
                        switch (status) {
                            case TunnelSimulateCallback.STATUS_GPS_OK: {
                                // After 5 s without an accurate fix the status becomes NOT_VALID
                                // and the fix time is cleared; continue re-checks without waiting,
                                // so the first estimate follows in the same wake-up.
                                if (HWSystem.currentTime() - lastLocationTime > GPS_TIMEOUT_MS) {
                                    setStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                    lastLocationTime = NO_TIME;
                                    continue;
                                }
                            }
                            break;
                            case TunnelSimulateCallback.STATUS_GPS_NOT_VALID: {
                                // An accurate fix arrived since the signal was invalidated, so
                                // switch to OK and re-check at once.
                                if (lastLocationTime != NO_TIME) {
                                    setStatus(TunnelSimulateCallback.STATUS_GPS_OK, "Received GPS Location.");
                                    continue;
                                }
                                if (callback != null) {
                                    callbackSent = true;
                                    // Sent on every pass while NOT_VALID, about once a second, and
                                    // marks the pass so onGpsTimeout is skipped.
                                    callback.onEstimatedLocation(locationTimes[1] + (HWSystem.currentTime() - locationTimes[0]));
                                }
                            }
                            break;
                        }
                        // With a callback set this fires only in OK, between 1.1 s and 5 s after
                        // the last fix: for a fix at system 0, passes near 2, 3 and 4 s call
                        // onGpsTimeout.
                        if (!callbackSent && isGpsStale()) {
                            if (callback != null) {
                                callback.onGpsTimeout(locationTimes[1] + (HWSystem.currentTime() - locationTimes[0]));
                            }
                        }
                        // Waits 1 s or until notifyAll; an interrupt from shutdown breaks the loop
                        // and ends the thread.
                        this.wait(GPS_CHECK_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }
}
