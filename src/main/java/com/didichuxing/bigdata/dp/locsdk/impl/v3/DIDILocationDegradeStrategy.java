/*
 * A reduced location strategy that runs the GPS manager, the system network locator, the DIDI
 * network locator and optional Wi-Fi AP tracing. It answers single requests from the last GPS fix,
 * or else from a network lookup. init assigns the managers and must come before start or
 * setLocationCallback; destroy stops everything and then nulls them. The started flag makes start
 * and stop safe to repeat. Each setUpdateInterval call rechecks permission, Wi-Fi tracing and
 * locate mode.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.IBamaiLogInterface;
import com.telvevan.common.tracesdk.TraceManager;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

public class DIDILocationDegradeStrategy implements ILocationStrategy{
    public static final String logTag = "DegradeStrategy ";

    public Context context;

    /**
     * Set at construction and refreshed in init; setUpdateInterval compares it with Config to
     * detect a mode change.
     */
    public Config.LocateMode locateMode = Config.getLocateMode();
    /**
     * Holds the trace-config value read by the most recent startWifiApTrace call.
     */
    public boolean wifiApTraceEnabled = false;
    /**
     * Guards start and stop so that listeners and managers are registered and released only once
     * per cycle.
     */
    public boolean started = false;

    public GpsManager gpsManager;
    public OSNLPManager osNlpManager;
    public DIDINLPManager nlpManager;

    public DIDILocationDegradeStrategy(Context mContext) {
        this.context = mContext.getApplicationContext();
    }

    @Override
    public void init() {
        this.locateMode = Config.getLocateMode();

        initGpsManager();
        initOsNlpManager();
        createNlpManager();
    }

    @Override
    public void setUpdateInterval(long interval) {

        // Each interval change also acts as a permission check: losing permission stops every
        // source, and regaining it starts them again.
        if (Utils.isLocationPermissionDenied(context)) {
            stop();
        } else {
            start();
        }

        TraceManager traceManager = TraceManager.getInstance(context);
        // Tracing stops when Wi-Fi is off, and restarts only if this strategy is running, Wi-Fi is
        // on and the trace is not already running.
        if (traceManager.isStarted() && !Utils.isWifiEnabled(context)) {
            stopWifiApTrace();
        } else if (started && !traceManager.isStarted() && Utils.isWifiEnabled(context)) {
            startWifiApTrace();
        }

        GpsManager.getInstance().updateSettings();

        Config.LocateMode locateMode = Config.getLocateMode();
        // Example: switching from a normal mode to SAVE_GPS_POWER restarts GPS once; a later call
        // in the same mode does not restart it.
        if (this.locateMode != locateMode) {

            this.locateMode = locateMode;
            if (gpsManager != null) {
                gpsManager.restart();
            }
        }

        // The interval reaches GPS only in SAVE_GPS_POWER mode; in other modes the argument has no
        // effect here.
        if (locateMode == Config.LocateMode.SAVE_GPS_POWER) {
            if (gpsManager != null) {
                gpsManager.setUpdateInterval(interval);
            }
        }
    }

    @Override
    public void setLocationCallback(@NonNull LocConfessor.RetrieveLocationCallback callback) {
        // Reports error 101 synchronously and touches no manager when permission is missing.
        if (Utils.isLocationPermissionDenied(context)) {
            ErrInfo errInfo = new ErrInfo();
            setErrorInfo(this.context, 101, errInfo);
            callback.onLocationError(errInfo.getErrNo(), errInfo);
            return;
        }
        // A GPS fix, when present, is returned at once with the gps source; otherwise a network
        // request is made.
        OSLocationWrapper wrapper = gpsManager.getLastLocationWrapper();
        if (wrapper != null && wrapper.getLocation() != null) {
            DIDILocation location = DIDILocation.fromOsLocation(wrapper, ETraceSource.gps, 1);
            callback.onLocationChanged(location);
        } else {
            // No GPS fix yet, fall back to network location.
            locateByNlp(callback);
        }
    }

    @Override
    public void setTimeout(long timeout) {
        // Runs GpsManager.onTimeout on the work thread; the timeout argument is not passed along.
        ThreadDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                GpsManager.getInstance().onTimeout();
            }
        });
    }

    @Override
    public void addUpdateListener(LocationUpdateInternalListener listener) {

    }

    @Override
    public void destroy() {
        stop();
        clearGpsManager();
        clearOsNlpManager();
        clearNlpManager();
    }

    @Override
    public void dump(StringBuilder buffer) {

    }

    /**
     * Sets the number and a fixed message for codes 101, 103, 301 and 1000; any other code keeps
     * its existing message.
     */
    public final void setErrorInfo(Context context, int errorCode, ErrInfo errInfo) {
        errInfo.setErrNo(errorCode);
        switch (errorCode) {
            case 101:
                errInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
                break;
            case 103:
                errInfo.setErrMessage("无法获取用于定位的wifi热点或基站信息。");
                break;
            case 301:
                errInfo.setErrMessage("网络连接错误，请检查网络。");
                break;
            case 1000:
                errInfo.setErrMessage("其他原因引起的定位失败。");
                break;
        }
    }

    public final void createNlpManager() {
        // A remote flag chooses between the shared process-wide locator and a private instance
        // owned by this strategy.
        if (ApolloProxy.getNlpConfig().useSharedNlpManager) {
            nlpManager = DIDINLPManager.getInstance(context);
        } else {
            nlpManager = new DIDINLPManager(context);
        }
    }

    public final void initGpsManager() {
        gpsManager = GpsManager.getInstance();
        gpsManager.init(context);
    }

    public final void initOsNlpManager() {
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(context);
    }

    public final void startNlpLocating() {
        nlpManager.start();
        // Starts the locator first, then optionally fires a one-off request whose result is only
        // logged.
        requestFirstWifiLocation();
    }

    public final void requestFirstWifiLocation() {
        if (context != null && ApolloProxy.isFirstWifiRequestEnabled()) {
            locateByNlp(new LocConfessor.RetrieveLocationCallback() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    LogHelper.log("first request wifi success = " + location.toString());
                }

                @Override
                public void onLocationError(int i, ErrInfo errInfo) {
                    LogHelper.log("first request wifi fail= " + errInfo.toString());
                }
            });
        }
    }

    // Requests a network location; on failure the system NLP location is used as backup.
    public final void locateByNlp(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        DIDINLPManager.DIDINLPLocationCallback cb = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onLocationError(final ErrInfo errInfo) {
                // On failure, the last system network fix is used as a backup and reported as
                // success; the error reaches the caller only when that fix is also absent.
                if (osNlpManager == null) {
                    callback.onLocationError(errInfo.getErrNo(), errInfo);
                } else {
                    OSLocationWrapper wrapper = osNlpManager.getLastLocation();
                    if (wrapper != null) {
                        DIDILocation location = DIDILocation.fromOsLocation(wrapper, ETraceSource.nlp, 1);
                        callback.onLocationChanged(location);
                        LogHelper.logInfo("[network locate]: use nlp as backup");

                        // Stores the backup in the locator as its last location as well.
                        nlpManager.updateLastLocation(location);
                    } else {
                        callback.onLocationError(errInfo.getErrNo(), errInfo);
                    }
                }
            }

            @Override
            public void onLocationSuccess(DIDILocation location) {
                callback.onLocationChanged(location);
            }
        };

        // Hands the current system network fix to the locator before each request.
        DIDILocation location = DIDILocation.fromOsLocation(osNlpManager.getLastLocation(), ETraceSource.nlp, 1);
        nlpManager.setOsNlpLocation(location);
        nlpManager.requestLocation(cb);
    }

    /**
     * The callback does nothing; setLocationCallback reads GPS on demand through
     * getLastLocationWrapper.
     */
    public GpsManager.GPSListener gpsListener = new GpsManager.GPSListener() {
        @Override
        public void onLocationChanged(OSLocationWrapper wrapper) {

        }
    };

    public final void registerGpsListener() {
        gpsManager.addListener(context, gpsListener);
    }

    public final void startOsNlp() {
        osNlpManager.start();
    }

    public final void stopNlp() {
        if (nlpManager != null) {
            nlpManager.stop();
        }
    }

    public final void unregisterGpsListener() {
        if (gpsManager != null) {
            gpsManager.removeListener(context, gpsListener);
        }
    }

    public final void stopOsNlp() {
        if (osNlpManager != null) {
            osNlpManager.stop();
        }
    }

    public final void clearGpsManager() {
        gpsManager = null;
    }

    public final void clearNlpManager() {
        nlpManager = null;
    }

    public final void clearOsNlpManager() {
        osNlpManager = null;
    }

    @Override
    public void start() {
        // Starts GPS listening, then the system network locator, then the DIDI network locator,
        // and Wi-Fi tracing only if Wi-Fi is on.
        if (!started) {
            registerGpsListener();
            startOsNlp();
            startNlpLocating();
            if (Utils.isWifiEnabled(context)) {
                startWifiApTrace();
            }
            started = true;
        }
    }

    @Override
    public void stop() {
        // Releases in the same order as start; Wi-Fi tracing is stopped even when it was never
        // started.
        if (started) {
            unregisterGpsListener();
            stopOsNlp();
            stopNlp();
            stopWifiApTrace();
            started = false;
        }
    }

    public final void startWifiApTrace() {
        // Rereads the trace config on every start, so a disabled config skips tracing without
        // touching TraceManager.
        wifiApTraceEnabled = ApolloProxy.getTraceConfig().isWifiTraceEnabled();
        if (!wifiApTraceEnabled) return;

        if (context != null) {
            LogHelper.log(logTag + "[WIFI AP]startTrace");
            final TraceManager traceManager = TraceManager.getInstance(context);
            // Routes trace logs into LogHelper, sets trace mode 2, and turns off immediate upload
            // before starting.
            traceManager.setLogger(new IBamaiLogInterface() {
                @Override
                public void log(String s) {
                    LogHelper.log(s);
                }
            });
            traceManager.setTraceMode(2);
            traceManager.setUploadImmediately(false);
            traceManager.start();
        }
    }

    public final void stopWifiApTrace() {
        LogHelper.log(logTag + "[WIFI AP]stopTrace");
        if (context != null) {
            TraceManager.getInstance(context).stop();
        }
    }

}
