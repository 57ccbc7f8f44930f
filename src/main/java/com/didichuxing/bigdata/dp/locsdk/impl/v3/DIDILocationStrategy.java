/*
 * Runs a device location service by coordinating a GPS/FLP unifier, an in-SDK network locator
 * (nlpManager), the OS network locator and a wifi trace recorder through one lifecycle. init must
 * run first because it builds the managers that start, stop and the request methods use without
 * null checks; start and stop are guarded by the started flag, and destroy stops everything and
 * then drops the manager references. One-shot requests through setLocationCallback check
 * permission, then answer from the cached fused fix or fall back to network and OS locations.
 * Continuous updates pass through DirectLocationListenerWrapper, which stamps GPS extras and
 * records lastLocation, and that record suppresses late fallback answers.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.BluetoothListener;
import com.telvevan.common.tracesdk.IBamaiLogInterface;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;
import com.telvevan.common.tracesdk.TraceManager;
import com.didi.flp.utils.DailyRandomService;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.BuildConfig;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.DNetWorkUtils;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class DIDILocationStrategy implements ILocationStrategy {
    /**
     * Holds the wrapped listener set by addUpdateListener; this same field is handed to the
     * unifier in both start and stop, so addUpdateListener should run before start.
     */
    public LocationUpdateInternalListener listener;
    /**
     * Volatile because the runnable posted by setTimeout writes it on the dispatcher thread while
     * other threads may read it.
     */
    public volatile long intervalMs = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    public GPSFLPUnifier gpsFlpUnifier;
    public DIDINLPManager nlpManager;
    public OSNLPManager osNlpManager;

    public Context context;

    /**
     * Snapshot of the configured mode, refreshed in init and after each setUpdateInterval.
     */
    public Config.LocateMode locateMode = Config.getLocateMode();
    /**
     * Last fix handed out, either from the fused cache in setLocationCallback or from the
     * wrapper's onLocationUpdate; while it is null, the network fallback callbacks are allowed to
     * answer.
     */
    public DIDILocation lastLocation;
    public boolean traceEnabled = false;


    /**
     * Makes start and stop idempotent, so repeated calls from setUpdateInterval do not restart the
     * managers.
     */
    public boolean started = false;
    /**
     * Only changed when wifi enhancement is enabled; a cached provider outside the listed ones
     * leaves the previous value in place.
     */
    public boolean nlpPreferred = false;
    public boolean locationEnabled = false;
    /**
     * No-op sink for the NLP-preferred path, so the caller's callback receives nothing from that
     * call.
     */
    public LocConfessor.RetrieveLocationCallback defaultCallback = new LocConfessor.RetrieveLocationCallback() {
        @Override
        public void onLocationChanged(DIDILocation location) {
        }

        @Override
        public void onLocationError(int errCode, ErrInfo errInfo) {
        }
    };
    public BluetoothListener bluetoothListener = new BluetoothListener() {
        @Override
        public void onBluetoothFound(List<BluetoothInfo.Bluetooth> bluetoothList) {
        }

        @Override
        public void onBluetoothLost(List<BluetoothInfo.Bluetooth> bluetoothList) {
        }
    };

    /**
     * Keeps only the application context, so the strategy does not hold a shorter-lived context
     * such as an Activity alive.
     */
    public DIDILocationStrategy(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setUpdateInterval(long intervalMs) {
        // Picks pause or run first; because start and stop return early when already in that
        // state, calling this often is cheap.
        if (Utils.shouldPauseLocating(context)) {
            stop();
        } else {
            start();
        }
        // Reconciles the trace with the wifi trace permission: running but disallowed leads to a
        // stop, stopped but allowed leads to a start, and any other combination is left as is.
        final TraceManager manager = TraceManager.getInstance(context);
        if (manager.isStarted() && !Utils.isWifiTraceAllowed(context)) {

            stopTrace();

        } else if (!manager.isStarted() && Utils.isWifiTraceAllowed(context)) {
            startTrace();
        } else {
            manager.isStarted();
        }


        //GPS
        gpsFlpUnifier.setLogEnabled(Config.isLogEnabled() || BuildConfig.LOG_ENABLED);

        // GPS settings are refreshed before the unifier receives the current locate mode and the
        // interval argument.
        GpsManager.getInstance().updateSettings();
        gpsFlpUnifier.updateLocateMode(Config.getLocateMode(), intervalMs);

        // Brings the cached mode in line with Config after the unifier has already been given the
        // new value.
        if (locateMode != Config.getLocateMode()) {
            locateMode = Config.getLocateMode();
        }

    }


    @Override
    public void setLocationCallback(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        // The permission and location-switch check happens first: with the switch off, the
        // callback gets error 101 and no manager is touched.
        final boolean permissionDenied = Utils.isLocationPermissionDenied(context);
        DIDILocBusinessHelper.getInstance().setPermissionDenied(permissionDenied);
        final boolean locEnabled = Utils.isLocationEnabled(context);
        OmegaUtils.trackPermission(context, locEnabled, permissionDenied);
        if (!locEnabled || permissionDenied) {
            ErrInfo err = new ErrInfo();
            setErrorInfo(context, 101, err);
            callback.onLocationError(err.getErrNo(), err);
            return;
        }

        // Each request also triggers any due bluetooth scan, navigation download check and
        // start-point wifi request.
        BluetoothScanManager.Companion.getInstance(context).scanIfDue();
        com.didi.flp.v3.Utils.checkNavDownloadSchedule();


        DIDIStartPointRequestWifiLocHelper.getInstance().requestIfDue();
        GPSFLPLocationWrapper flp = gpsFlpUnifier.getLastLocationWrapper();
        DIDILocation flpLoc = null;
        if (flp != null) {
            flpLoc = flp.getLocation();
        }

        // Chooses the path from the cached fix's provider: for example, a PROVIDER_NLP_PREFERRED
        // fix sets nlpPreferred, and the request is then served by requestNlpOnly, which returns
        // before any fused answer is given.
        if (com.didi.flp.utils.ApolloProxy.isWifiLocationEnhanced()) {
            if (flpLoc != null) {
                if (flpLoc.getProvider().equals(DIDILocation.PROVIDER_NLP_PREFERRED)) {
                    nlpPreferred = true;
                } else if (flpLoc.getProvider().equals(DIDILocation.PROVIDER_GPS)
                        || flpLoc.getProvider().equals(DIDILocation.PROVIDER_FLP)
                        || flpLoc.getProvider().equals(DIDILocation.PROVIDER_VDR)) {
                    nlpPreferred = false;
                }
            } else {
                nlpPreferred = false;
            }

            if (nlpPreferred) {
                requestNlpOnly(defaultCallback);
                return;
            }
        }
        // Network info is refreshed before either answering path runs.
        DNetWorkUtils.getInstance().updateNetworkInfo(context);

        // A cached fused fix answers at once; it is also stored as lastLocation and passed to the
        // network locator as its reference.
        if (flpLoc != null) {
            DIDILocation location = DIDILocation.copyOf(flpLoc);
            callback.onLocationChanged(location);
            lastLocation = location;
            nlpManager.updateLastLocation(location);
        } else {
            // Clearing lastLocation lets the fallback callbacks respond; a fused update arriving
            // first sets it again and mutes them.
            lastLocation = null;
            gpsFlpUnifier.onNoLastLocation();
            requestNlpFallback(callback);
        }

    }


    @Override
    public void init() throws ParseException {
        // Order matters: the mode is read, then the GPS unifier, network locator and OS locator
        // are built, and sensors are registered before any start.
        locateMode = Config.getLocateMode();
        initGps();
        createNlpManager();
        initOsNlp();
        SensorMonitor.getInstance(context).register();
        locationEnabled = Utils.isLocationEnabled(context);
        DailyRandomService rs = DailyRandomService.INSTANCE;
        rs.init(context);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        startGps();
        startNlp();
        startOsNlp();
        // Only a first gate; startTrace also checks the remote trace configuration.
        if (Utils.isWifiTraceAllowed(context)) {
            startTrace();
        }
        DIDIStartPointRequestWifiLocHelper.getInstance().register();
        DNetWorkUtils.getInstance().startListening();
        started = true;
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        TraceManager.getInstance(context);
        // Teardown mirrors start: the location sources first, then the trace, the start-point
        // helper and network listening.
        stopGps();
        stopNlp();
        stopOsNlp();
        stopTrace();

        DIDIStartPointRequestWifiLocHelper.getInstance().unregister();
        DNetWorkUtils.getInstance().stopListening();
        started = false;
    }

    @Override
    public void setTimeout(final long intervalMs) {

        // The new value and the GPS and NLP updates apply on the dispatcher thread, later than the
        // moment setTimeout returns.
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DIDILocationStrategy.this.intervalMs = intervalMs;

                GpsManager.getInstance().onTimeout();

                // Null check because destroy clears nlpManager, and a posted runnable may run
                // after that.
                if (nlpManager != null) {
                    nlpManager.setInterval(intervalMs);
                }
            }
        });


    }

    @Override
    public void dump(StringBuilder builder) {

    }

    @Override
    public void addUpdateListener(LocationUpdateInternalListener listener) {
        // A later call replaces the earlier wrapper; the unifier gets the new one only on the next
        // start.
        this.listener = new DirectLocationListenerWrapper(listener);
    }

    @Override
    public void destroy() {
        // Stops first, while the managers still exist, because the stop helpers call into them;
        // after the references are dropped, init must run again before start.
        stop();
        releaseGps();
        releaseNlp();
        releaseOsNlp();
        SensorMonitor.getInstance(context).unregister();
    }

    /**
     * The stop helpers tolerate managers that were never built or have already been released.
     */
    private void stopNlp() {
        if (nlpManager != null) {
            nlpManager.stop();
        }
    }

    private void stopGps() {
        if (gpsFlpUnifier != null) {
            gpsFlpUnifier.stop(listener);
        }
    }

    private void stopOsNlp() {
        if (osNlpManager != null) {
            osNlpManager.stop();
        }
    }

    private void stopTrace() {
        LogHelper.logDebug("[WIFI AP]stopTrace");
        if (null != context) {
            TraceManager.getInstance(context).stop();
        }
    }


    /**
     * Starting the network locator also fires the optional first wifi request.
     */
    private void startNlp() {
        nlpManager.start();
        this.requestFirstWifi();
    }

    private void startGps() {
        gpsFlpUnifier.start(listener);
    }

    private void startOsNlp() {
        osNlpManager.start();
    }

    /**
     * Remote config decides whether tracing runs, and the result is recorded in traceEnabled.
     */
    private void startTrace() {
        traceEnabled = ApolloProxy.getTraceConfig().isWifiTraceEnabled();
        if (!traceEnabled) {
            return;
        }
        if (null != context) {
            LogHelper.logDebug("[WIFI AP]startTrace");
            com.telvevan.common.tracesdk.Config.setDebug(false);
            final TraceManager manager = TraceManager.getInstance(context);
            manager.setLogger(new IBamaiLogInterface() {
                @Override
                public void log(String s) {
                    LogHelper.logDebug(s);
                }
            });

            // The trace mode and deferred upload are fixed settings applied before start.
            manager.setTraceMode(2);
            manager.setUploadImmediately(false);
            manager.start();
        }
    }


    /**
     * Always sets the error number, but sets a message only for 101, 103, 301 and 1000; other
     * codes keep whatever message the error already has.
     */
    private void setErrorInfo(Context appContext, int code, ErrInfo err) {
        err.setErrNo(code);
        switch (code) {
            case 301:
                err.setErrMessage("网络连接错误，请检查网络。");
                break;
            case 103:
                err.setErrMessage("无法获取用于定位的wifi热点或基站信息。");
                break;
            case 101:
                err.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
                break;
            case 1000:
                err.setErrMessage("其他原因引起的定位失败。");
                break;
            default:
        }

    }

    /**
     * Picks the error in priority order: switch or permission off gives 101, an empty radio scan
     * gives 103, no network gives 301, and an unset number (0) becomes 1000; any other existing
     * number is kept. Example: switch on, one wifi seen, offline gives 301.
     */
    public final void resolveLocateError(ErrInfo err, LocationServiceRequest locationServiceRequest, Context appContext) {

        if (Utils.isLocationEnabled(appContext) && SensorMonitor.getInstance(appContext).isLocationSwitchOn()) {
            // A scan counts as empty only with no wifis, cell id 0 and no neighbour cells.
            if ((locationServiceRequest != null && locationServiceRequest.wifis.size() == 0) && (locationServiceRequest.cell.cellid_bsid == 0 && locationServiceRequest.cell.neighcells.size() == 0)) {
                setErrorInfo(appContext, 103, err);
            } else if (!NetUtils.isNetworkAvailable(appContext)) {
                setErrorInfo(appContext, 301, err);
            } else if (err.getErrNo() == 0) {
                setErrorInfo(appContext, 1000, err);
            }
        } else {
            setErrorInfo(appContext, 101, err);
        }
    }


    private void initGps() {
        gpsFlpUnifier = GPSFLPUnifier.getInstance();
        gpsFlpUnifier.init(context);
    }

    private void createNlpManager() {
        // Remote config chooses between the shared singleton and a manager owned by this strategy.
        if (ApolloProxy.getNlpConfig().useSharedNlpManager) {
            nlpManager = DIDINLPManager.getInstance(context);
        } else {
            nlpManager = new DIDINLPManager(context);
        }
    }

    private void initOsNlp() {
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(context);
    }

    /**
     * testLoc takes priority, and regionCenter is checked only when testLoc is null. Example:
     * testLoc inside China with regionCenter outside returns false.
     */
    public final boolean isOutOfBoundary(Location testLoc, Location regionCenter) {

        if (testLoc != null) {
            if (GCJ02Transform.isOutOfChina(testLoc.getLatitude(), testLoc.getLongitude())) {
                LogHelper.log(String.format(Locale.ENGLISH, "boundary flp: %.6f, %.6f, %d", testLoc.getLongitude(),
                        testLoc.getLatitude(), testLoc.getTime()));
                return true;
            }
        } else {
            if (regionCenter != null && (GCJ02Transform.isOutOfChina(regionCenter.getLatitude(), regionCenter.getLongitude()))) {
                LogHelper.log(String.format(Locale.ENGLISH, "boundary nlp: %.6f, %.6f, %d", regionCenter.getLongitude
                                (),
                        regionCenter.getLatitude(), regionCenter.getTime()));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void releaseNlp() {
        nlpManager = null;
    }

    /**
     * The unifier reference and lastLocation are cleared together, so no stale fix outlives the
     * GPS side.
     */
    private void releaseGps() {
        gpsFlpUnifier = null;
        lastLocation = null;
    }

    private void releaseOsNlp() {
        osNlpManager = null;
    }

    /**
     * Seeds the network locator with the OS network location, then issues a request whose result
     * callbacks take no action here.
     */
    public final void requestNlpOnly(final LocConfessor.RetrieveLocationCallback callback) {
        DIDINLPManager.DIDINLPLocationCallback nlPcallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onLocationSuccess(DIDILocation location) {

            }

            @Override
            public void onLocationError(final ErrInfo errInfo) {
            }
        };
        nlpManager.setOsNlpLocation(DIDILocation.fromOsLocation(osNlpManager.getLastLocation(), ETraceSource.nlp, 1));
        nlpManager.requestLocation(nlPcallback);
    }

    /**
     * Network request whose answers reach the caller only while lastLocation is still null; on
     * error it falls back to the OS network location, and reports the error only if there is none.
     */
    private void requestNlpFallback(final LocConfessor.RetrieveLocationCallback callback) {
        DIDINLPManager.DIDINLPLocationCallback nlPcallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onLocationSuccess(DIDILocation location) {
                if (lastLocation == null) {
                    callback.onLocationChanged(location);
                }
            }

            @Override
            public void onLocationError(final ErrInfo errInfo) {
                if (lastLocation != null) {
                    return;
                }
                //回调
                if (null == osNlpManager) {
                    callback.onLocationError(errInfo.getErrNo(), errInfo);
                    return;
                }
                OSLocationWrapper entry = osNlpManager.getLastLocation();
                if (null != entry) {
                    // The backup fix is answered and also pushed to the network locator as its
                    // last location.
                    DIDILocation location = DIDILocation.fromOsLocation(entry, ETraceSource.nlp, 1);
                    callback.onLocationChanged(location);

                    LogHelper.log("[network locate]: use nlp as backup");

                    nlpManager.updateLastLocation(location);
                } else {
                    callback.onLocationError(errInfo.getErrNo(), errInfo);
                }
            }
        };
        nlpManager.setOsNlpLocation(DIDILocation.fromOsLocation(osNlpManager.getLastLocation(), ETraceSource.nlp, 1));
        nlpManager.requestLocation(nlPcallback);
    }

    private void requestFirstWifi() {
        // Skipped without a context or when remote config disables the first wifi request; results
        // are only logged.
        if (null == context || !ApolloProxy.isFirstWifiRequestEnabled()) {
            return;
        }
        requestNlpFallback(new LocConfessor.RetrieveLocationCallback() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                LogHelper.logDebug("first request wifi success = " + location.toString());
            }

            @Override
            public void onLocationError(int errCode, ErrInfo errInfo) {
                LogHelper.logDebug("first request wifi fail= " + errInfo.toString());
            }
        });
    }

    /**
     * Sits between the unifier and the external listener, so every continuous update passes
     * through here.
     */
    public class DirectLocationListenerWrapper implements LocationUpdateInternalListener {
        public LocationUpdateInternalListener l;

        public DirectLocationListenerWrapper(LocationUpdateInternalListener l) {
            this.l = l;
        }

        @Override
        public void onLocationError3(ErrInfo err, long ts) {
            if (l == null) {
                return;
            }
            l.onLocationError3(err, ts);

        }

        @Override
        public void onLocationUpdate(DIDILocation location, long ts) {
            if (l == null) {
                return;
            }
            // The GPS satellite count and signal level are read at delivery time and attached to
            // the location's extras.
            location.getExtras().putInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", GpsManager.getInstance().getFixSatelliteNum());
            location.getExtras().putFloat("EXTRA_KEY_GPS_SIGNAL_LEVEL", GpsManager.getInstance().getSignalLevel());

            // Recorded before forwarding, so fallback callbacks that arrive later stay silent.
            lastLocation = location;
            l.onLocationUpdate(location, ts);
        }
    }
}
