/*
 * Collects location, GNSS measurement, NMEA and sensor data for a trace session and forwards it to
 * the VDRTraceManager singleton. init must run first: it stores the Context and reads the flags
 * that decide which system listeners startTrace registers and stopTrace removes. The GNSS
 * measurement callback is tied to the gnssListeners set and stays registered while any listener,
 * including the internal no-op one used by tracing, is present. Location updates drive timers on
 * the supplied Handler: a restart after 15 seconds without locations during a trace, and a fence
 * check that starts tracing near configured points.
 */
package com.didi.vdr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.omegautils.OmegaUtils;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressLint("NewApi")
public class VDRSensorTraceManager {

    private LocationManager locationManager;
    /**
     * Timers and listener registrations use this handler; while it is null no timeout, restart or
     * auto-start is scheduled.
     */
    private volatile Handler handler = null;
    private Object nmeaListener;
    private GnssMeasurementsEvent.Callback gnssCallback;
    /**
     * A copy-on-write set, so the measurement callback can iterate it while listeners are added or
     * removed; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<GNSSMeasurementsListener> gnssListeners;
    /**
     * Zero makes startTrace do nothing; the value is multiplied by 1000 before it reaches
     * VDRTraceManager.updateTraceTime.
     */
    private long traceDuration;
    private volatile boolean tracing = false;
    private Context context;
    private boolean gnssEnabled = false;
    private boolean nmeaEnabled = false;
    private boolean gnssStatusEnabled = false;
    private boolean periodicCheckEnabled = false;
    private VDRApolloProxy.VDRSensorSample sensorSample = null;

    private long gnssStartTime = 0;
    private long gnssElapsed = 0;
    private static final long TIMEOUT_MS = 10 * 1000;
    private static final long RESTART_DELAY_MS = 15 * 1000;
    private long lastGnssTime = 0;
    private Location lastLocation = null;
    /**
     * Set when timeoutTask runs, and read and cleared only by the next measurement event, so a gap
     * is reported when measurements resume rather than when it begins.
     */
    private boolean timeoutFired = false;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutFired = true;
        }
    };
    /**
     * Its callback does nothing; it is added only to keep the GNSS measurement callback registered
     * for the length of a trace.
     */
    private GNSSMeasurementsListener noopListener = new GNSSMeasurementsListener() {
        @Override
        public void onMeasurementsParsed(@Nullable String measurement) {

        }
    };

    /**
     * Class initialisation of the holder runs once, on the first getInstance call, so only one
     * instance is built.
     */
    private static class InstanceHolder {
        private static final VDRSensorTraceManager instance = new VDRSensorTraceManager();
    }

    public static VDRSensorTraceManager getInstance() {
        return InstanceHolder.instance;
    }

    private VDRSensorTraceManager() {
        gnssListeners = new CopyOnWriteArraySet<>();
        traceDuration = 0;
    }

    public void setTraceDuration(long duration) {
        traceDuration = duration;
    }

    public void setTraceMode(int mode) {
        VDRTraceManager.getInstance().onSlopeData(mode);
    }

    public void setTraceType(int type) {
        VDRTraceManager.getInstance().onTunnelFlag(type);
    }

    public void setTraceTag(String tag) {
        VDRTraceManager.getInstance().setTraceId(tag);
    }

    public void setGnssFlag(boolean flag) {
        this.gnssEnabled = flag;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * When no LocationManager exists yet this needs the context from init; a failure there or in
     * any registration is caught and leaves tracing false.
     */
    public void startTrace() {
        if (traceDuration == 0) {
            return;
        }
        if (tracing) {
            return;
        }
        try {
            VDRTraceManager.getInstance().updateTraceTime(traceDuration * 1000);
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            VDRTraceManager.getInstance().startTrace();
            if (nmeaEnabled) {
                registerNmeaListener();
            }
            if (gnssEnabled) {
                addListener(noopListener);
            }
            // Set only after every registration step has run, so a repeated call after a failure
            // attempts the whole start again.
            tracing = true;
        } catch (Throwable throwable) {
            tracing = false;
        }
    }

    public void stopTrace() {
        if (!tracing) {
            return;
        }
        try {
            if (nmeaEnabled) {
                removeNmeaListener();
                finishTrace();
            }
            if (gnssEnabled) {
                removeListener(noopListener);
            }
            if (periodicCheckEnabled && handler != null) {
                // Cancels a pending restartTask so a stopped trace is not restarted by a late
                // timer.
                handler.removeCallbacks(restartTask);
            }
            VDRTraceManager.getInstance().stopTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Cleared even when a removal step throws, so startTrace can run again.
        tracing = false;
    }

    /**
     * Posted by onLocationUpdate 15 seconds ahead and pushed back by each new location, so it runs
     * only after 15 seconds without a location during a trace. It then turns GNSS measurements on,
     * restarts the trace and adds scene 2, which the next location removes.
     */
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            if (tracing) {
                gnssEnabled = true;
                scheduleRestart();
                VDRTraceManager.getInstance().addScene(2);
            }
        }
    };

    /**
     * Time of the last fence check; tryAutoStartTrace skips calls within 30 seconds of it.
     */
    private long lastAutoStartCheck = 0;

    /**
     * Locations outside a trace only feed the fence check; locations during a trace go to
     * VDRTraceManager and rearm restartTask.
     */
    public void onLocationUpdate(Location location) {
        if (!tracing) {
            tryAutoStartTrace(location);
            return;
        }
        VDRTraceManager.getInstance().removeScene(2);
        VDRTraceManager.getInstance().updateGPS(location);
        lastLocation = location;
        if (periodicCheckEnabled && handler != null) {
            handler.removeCallbacks(restartTask);
            handler.postDelayed(restartTask, RESTART_DELAY_MS);
        }
    }

    /**
     * Turns any exception into a log entry and a false result so the measurement callback keeps
     * running.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean updateGnssMeasurementsEvent(GnssMeasurementsEvent event) {
        try {
            return VDRTraceManager.getInstance().onGnssMeasurements(event);
        } catch (Exception ex) {
            LogHelper.getInstance().logError("updateGnssMeasurements e:" + Log.getStackTraceString(ex));
        }
        return false;
    }

    /**
     * Dropped unless init enabled GNSS status tracing and a trace is running.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onGnssStatusChanged(GnssStatus status) {
        if (status == null) {
            return;
        }
        if (gnssStatusEnabled && tracing) {
            VDRTraceManager.getInstance().updateGnssStatus(status);
        }
    }

    public void onGpsStatusChanged(GpsStatus status) {
        if (status == null) {
            return;
        }
        if (gnssStatusEnabled && tracing) {
            VDRTraceManager.getInstance().updateGpsStatus(status);
        }
    }

    /**
     * Unlike the status callbacks, raw measurement and sensor data are forwarded whether or not a
     * trace is running.
     */
    public void onRawMeasurements(byte[] data, long[] flags, long timestampMillis) {
        VDRTraceManager.getInstance().updateNavData(data, flags, timestampMillis);
    }

    // nmea
    private void dispatchNmeaSentence(String nmeaSentence, long timestamp) {
        VDRTraceManager.getInstance().updateNmea(nmeaSentence, timestamp);
    }

    public void onSensorFix(String sensorMask, long eventTime, double x, double y, double z) {
        VDRTraceManager.getInstance().insertRtdData(sensorMask, eventTime, x, y, z);
    }

    public void onSensorSample(float x,float y,float z,int sensorType,long eventTime){
        VDRTraceManager.getInstance().onSensorData(x,y,z,sensorType,eventTime);
    }

    // gnss
    private void registerGnssListener() {
        if (gnssCallback != null) {
            return;
        }
        // Without location permission nothing is registered and gnssCallback stays null, so a
        // later call tries to register again.
        if (!PermissionUtils.hasLocationPermission(context)) {
            return;
        }
        gnssCallback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                // The pending gap report must run before lastGnssTime is updated below; otherwise
                // gnssElapsed would be measured from this event and come out as zero.
                if (timeoutFired) {
                    reportTraceStatus();
                    timeoutFired = false;
                }
                if (VDRApolloProxy.isGnssMeaEnabled()) {
                    lastGnssTime = System.currentTimeMillis();
                    scheduleTimeout();
                }
                updateGnssMeasurementsEvent(event);
                String parseRes = GNSSParser.serializeMeasurements(event);
                // Only serializations containing ';' reach the listeners; others are dropped.
                if (parseRes.contains(";")) {
                    for (GNSSMeasurementsListener listener : gnssListeners) {
                        listener.onMeasurementsParsed(parseRes);
                    }
                }
                if (Config.experimentEnabled) {
                    LogHelper.getInstance().logError("parseRes:" + parseRes);
                }
            }
        };
        if (Config.experimentEnabled) {
            LogHelper.getInstance().logError("启动 GNSS 监听");
        }
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        locationManager.registerGnssMeasurementsCallback(gnssCallback, handler);
        LogHelper.getInstance().logError("addGnssMeasurementsListener");
        // The start time and the first timeout are armed only under the measurement flag, matching
        // the rearming inside the callback.
        if(VDRApolloProxy.isGnssMeaEnabled()){
            gnssStartTime = System.currentTimeMillis();
            if (handler != null ) {
                handler.postDelayed(timeoutTask, TIMEOUT_MS);
            }
        }
    }

    private void unregisterGnssListener() {
        if (Config.experimentEnabled) {
            LogHelper.getInstance().logError("退出 GNSS 监听");
        }
        // Does nothing when nothing is registered; clearing gnssCallback lets a later
        // registerGnssListener register again, and the pending timeout is cancelled with it.
        if (locationManager != null && gnssCallback != null) {
            locationManager.unregisterGnssMeasurementsCallback(gnssCallback);
            LogHelper.getInstance().logError("removeGnssMeasurementsListener");
            gnssCallback = null;
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }
    }

    /**
     * The first listener triggers registration; later calls find gnssCallback set and return
     * early.
     */
    public void addListener(GNSSMeasurementsListener listener) {
        gnssListeners.add(listener);
        registerGnssListener();
    }

    private void scheduleTimeout() {
        if (handler == null) {
        return;
        }
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    private void registerNmeaListener() {
        try {
            nmeaListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    dispatchNmeaSentence(message, timestamp);
                }
            };
            // Any exception during registration is swallowed, so startTrace continues without
            // NMEA.
            locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener, handler);
        } catch (Exception ignored) {

        }

    }

    public void removeListener(GNSSMeasurementsListener listener) {
        gnssListeners.remove(listener);
        if (gnssListeners.isEmpty()) {
            unregisterGnssListener();
        }
    }

    private void removeNmeaListener() {
        try {
            if (locationManager != null && nmeaListener != null) {
                locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
            }
        } catch (Exception ignored) {

        }
    }

    private void finishTrace() {
        VDRTraceManager.getInstance().clearNmeaInfo();
    }

    public void endTraceSession() {
        VDRTraceManager.getInstance().resetTimeManager();
    }
    public void init(Context context) {
        this.context = context;
        VDRTraceManager.getInstance().init(this.context);
        // 初始化 apollo
        try {
            // If a flag read throws, the flags read before it keep their new values and the rest
            // keep their previous ones.
            gnssEnabled = VDRApolloProxy.isGnssEnabled();
            nmeaEnabled = VDRApolloProxy.isNmeaEnabled();
            gnssStatusEnabled = VDRApolloProxy.isGnssStatusEnabled();
            periodicCheckEnabled = VDRApolloProxy.isLostGpsEnabled();
            sensorSample = VDRApolloProxy.getVDRSensorSample();
        } catch (Exception e) {
            LogHelper.getInstance().logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Trims the text; blank or non-numeric input returns null instead of throwing.
     */
    private Double parseDoubleOrNull(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(raw.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Cache of parsed fence points; once it holds a point, later calls return it without reading
     * the passed string.
     */
    private List<Location> fenceLocations = new ArrayList<>();
    private List<Location> parseFenceLocations(String scanFences) {
        if (fenceLocations != null && !fenceLocations.isEmpty()) {
            return fenceLocations;
        }
        if (scanFences == null || scanFences.isEmpty()) {
            return fenceLocations == null ? new ArrayList<>() : fenceLocations;
        }
        // Expects "longitude,latitude" pairs joined by ';', so "10.5,20.25;11.0,21.5" gives two
        // points. A single pair without ';' yields nothing, and pairs with a missing or unparsable
        // value are skipped.
        if (scanFences.contains(";")) {
            String[] pairs = scanFences.split(";");
            for (String pair : pairs) {
                if (pair.contains(",")) {
                    String[] latlng = pair.split(",");
                    if (latlng.length > 1) {
                        Location vdrScanLocation = new Location("gps");
                        try {
                            Double longitude = parseDoubleOrNull(latlng[0]);
                            Double latitude = parseDoubleOrNull(latlng[1]);
                            if (longitude != null && latitude != null) {
                                vdrScanLocation.setLongitude(longitude.doubleValue());
                                vdrScanLocation.setLatitude(latitude.doubleValue());
                                if (fenceLocations == null) {
                                    fenceLocations = new ArrayList<>();
                                }
                                fenceLocations.add(vdrScanLocation);
                            }
                        } catch (Exception e) {
                            LogHelper.getInstance().logError("parseLocations e:" + e.getMessage());
                        }
                    }
                }
            }
        }
        // An empty result is not cached, so the string is parsed again on the next check.
        return fenceLocations == null ? new ArrayList<>() : fenceLocations;
    }

    private void tryAutoStartTrace(Location location) {
        long now = System.currentTimeMillis();
        // Throttles fence checks to one per 30 seconds, counted even when the check then returns
        // early.
        if (now - lastAutoStartCheck < 30 * 1000) {
            return;
        }
        lastAutoStartCheck = now;
        if (context == null || sensorSample == null || sensorSample.isScanFencesEnable <= 0) {
            return;
        }
        List<Location> scanFencesList = parseFenceLocations(sensorSample.scanFences);
        if (scanFencesList.isEmpty()) {
            LogHelper.getInstance().logError("tryAutoStartTrace fail: scanFencesList isEmpty");
            return;
        }
        for (int i = 0; i < scanFencesList.size(); i++) {
            Location target = scanFencesList.get(i);
            // Starts on the first fence closer than scanFencesDistThreshold, as measured by
            // GCJ02Transform.distanceMeters.
            double distance = GCJ02Transform.distanceMeters(target.getLongitude(), target.getLatitude(),location.getLongitude(), location.getLatitude());
            if (distance < sensorSample.scanFencesDistThreshold) {
                gnssEnabled = true;
                endTraceSession();
                setTraceDuration(sensorSample.scanMaxTimeThreshold);
                // With no trace running, the stop posted by scheduleRestart does nothing and
                // startTrace runs 2 seconds later with the fence duration; without a handler
                // nothing starts.
                scheduleRestart();
                LogHelper.getInstance().logError("tryAutoStartTrace start traceTime:" + sensorSample.scanMaxTimeThreshold);
                return;
            }
        }
    }

    /**
     * Both tasks go through the handler queue, so the stop runs before the start, with 2 seconds
     * between the two sessions.
     */
    public void scheduleRestart() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopTrace();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTrace();
            }
        }, 2000);
    }

    /**
     * Reports, in whole seconds, the time since the measurement callback was registered and the
     * gap since the previous event, plus the last location as "longitude,latitude,time" or an
     * empty string. Example: registered at 0 s, last event at 20 s, report at 45 s gives duration
     * 45 and gnssElapsed 25.
     */
    private void reportTraceStatus() {
        long now = System.currentTimeMillis();
        long duration = (now - gnssStartTime) / 1000;
        if (lastGnssTime > 0) {
            gnssElapsed = (now - lastGnssTime) / 1000;
        }
        String latlontime = "";
        if (lastLocation != null) {
            latlontime = lastLocation.getLongitude() + "," + lastLocation.getLatitude() + "," + lastLocation.getTime();
        }
        OmegaUtils.reportGnssStatus(now, duration, gnssStartTime, gnssElapsed, latlontime);
    }
}
