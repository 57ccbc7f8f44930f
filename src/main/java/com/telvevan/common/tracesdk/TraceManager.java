package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The trace SDK's switch as the location SDK drives it (DIDILocationStrategy.startTrace): the
 * trace mode, whether traces upload at once, the log sink, and whether the trace runs. Written from
 * those callers. A started trace runs on its own thread: it opens the trace store (DBHandler) and
 * hands it and UploadManager that thread, starts ExtraLocMonitor, and hears the platform's fixes
 * through the passive provider (fixes other clients asked for): each goes to ExtraLocMonitor, and a
 * fused one to GoogleFLPMonitor. The start time is when the store's oldest unsent record came in
 * (0 while none waits), from which UploadManager measures its interval.
 */
public class TraceManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile TraceManager instance;

    private final Context context;
    private IBamaiLogInterface logger;
    private int traceMode;
    private boolean uploadImmediately = true;
    private boolean started;
    private volatile long startTime;
    private HandlerThread thread;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ExtraLocMonitor.getInstance(context).onLocationChanged(location);
            if ("fused".equals(location.getProvider())) {
                GoogleFLPMonitor.getInstance().onNewLocation(context, location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private TraceManager(Context context) {
        this.context = context;
    }

    public static TraceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    instance = new TraceManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void setLogger(IBamaiLogInterface logger) {
        this.logger = logger;
    }

    public synchronized void setTraceMode(int traceMode) {
        this.traceMode = traceMode;
    }

    public synchronized void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isUploadImmediately() {
        return uploadImmediately;
    }

    /** Whether Apollo lets the SDK collect (collectsdk_global_enabled). */
    public boolean isCollectEnabled() {
        return ApolloProxy.getInstance().isCollectEnabled();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public synchronized void start() {
        if (started || context == null) {
            return;
        }
        started = true;
        thread = new HandlerThread("TRACE_SDK");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        DBHandler db = DBHandler.getInstance(context);
        db.setHandler(handler);
        db.postOpenDatabase();
        UploadManager.getInstance(context).setHandler(handler);
        ExtraLocMonitor.getInstance(context).start();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0f,
                    locationListener, thread.getLooper());
        } catch (RuntimeException e) {
            // Without the location permission the trace keeps no fixes.
            log("trace location updates refused: " + e.getMessage());
        }
        log("trace start, mode " + traceMode + ", upload " + (uploadImmediately ? "at once" : "batched"));
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        ExtraLocMonitor.getInstance(context).stop();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        UploadManager.getInstance(context).setHandler(null);
        DBHandler.getInstance(context).setHandler(null);
        // Records already queued are still written before the thread ends.
        thread.quitSafely();
        thread = null;
        log("trace stop");
    }

    private void log(String line) {
        LogHelper.writeLog(line);
        if (logger != null) {
            logger.log(line);
        }
    }
}
