/*
 * Records positioning and motion data for a trace session into a local database: GPS and Wi-Fi
 * fixes, satellite status, raw GNSS measurements, sensor samples, NMEA sentences, and navigation,
 * slope, tunnel and RTD data. Callers feed data through the update/on/insert methods. Most of them
 * check isTracing and a session time limit from TraceTimeManger, then post the serialization and
 * DBHandler insert onto the single trace HandlerThread created by startTrace, so writes run one at
 * a time in posting order. Satellite status updates and NMEA sentences change shared state (the
 * gpsData counts and the latest NMEA sentence per type), and that state is copied into each saved
 * GPS record. Raw GNSS measurements and navigation data that arrive while not tracing are held in
 * memory and written later, by startTrace and updateGPS respectively. init must run first, because
 * most methods dereference context or timeManager.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.didi.vdr.Config;
import com.didi.vdr.LogHelper;
import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssClockInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementsInfo;
import com.didi.vdr.TraceInfoProtoBuf.NavDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceInfoProtoBuf.RTDInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.entity.GPSData;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;
import com.didichuxing.bigdata.dp.locsdk.common.LRUCache;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okio.ByteString;

/**
 * Process-wide singleton. Its public fields are read and written both by caller threads and by
 * tasks running on the trace thread.
 */
public class VDRTraceManager {

    /**
     * Double-checked locking: the volatile INSTANCE lets the unsynchronized first check see a
     * fully built instance, and the lock ensures a single instance when several threads call at
     * once.
     */
    public static VDRTraceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VDRTraceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VDRTraceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reused for every GPS fix. updateGpsLocation overwrites the position fields and the
     * satellite-status methods overwrite the counts, so a saved record combines the latest fix
     * with the latest satellite summary.
     */
    public final GPSData gpsData = new GPSData();
    /**
     * Reused for every Wi-Fi fix. Only the fields set in buildWifiGpsData change; the rest keep
     * their prior values.
     */
    public final GPSData wifiGpsData = new GPSData();
    /**
     * Defaults to one second in milliseconds. It is only stored and returned here.
     */
    public long sampleInterval = MILLIS_PER_SECOND;
    public volatile boolean isTracing = false;
    /**
     * Source codes. TYPE_NONE is the default for gpsData.mGpsSource when the location extras lack
     * the source key.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GPS = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_SENSOR = 3;
    public static final int TYPE_NAV = 4;
    public static final int TYPE_NMEA = 5;
    /**
     * Number of sensor samples collected before one SensorDataInfo record is written.
     */
    public int sensorBatchSize = 500;
    /**
     * Wall-clock time at which the current sensor batch began; it is stamped on the batch record.
     */
    public long sensorBatchStartTime = 0L;
    /**
     * Set from elapsedRealtime each time a slope record is written. updateGpsStatus lists
     * satellites not used in a fix only within 90 seconds of this time.
     */
    public long lastSatelliteTime = 0L;
    public String traceId = null;
    public String orderId = null;
    /**
     * -1 means not yet loaded, and getOrderStatus then falls back to the stored preference.
     */
    public int orderStatus = -1;
    public static final int SCENE_FLAG_1 = 1;
    public static final int SCENE_GPS_LOST = 2;//GPS信号丢失
    public static final int SCENE_FLAG_4 = 4;
    public static final int SCENE_FLAG_8 = 8;
    /**
     * Bit set of SCENE_* flags, starting as SCENE_FLAG_1. It is changed by addScene and
     * removeScene and copied into each GNSS measurement record.
     */
    public int sceneState = SCENE_FLAG_1;
    public static final long MILLIS_PER_SECOND = 1000L;
    /**
     * Highest time passed to updateTraceTime so far; smaller or equal values are ignored.
     */
    public long lastTraceTime = 0L;
    public Context context = null;
    public HandlerThread traceThread = null;
    /**
     * Non-null only between a successful startTrace and stopTrace. It is volatile so caller
     * threads see the change when deciding whether to post.
     */
    public volatile Handler traceHandler = null;
    public static final String CRASH_EVENT_ID = "pub_loc_crash_monitor_bt";
    /**
     * Latest sentence of each NMEA type. Each is replaced on the trace thread and attached to
     * every saved GPS record.
     */
    public NmeaInfo nmeaGga = null;
    public NmeaInfo nmeaGsa = null;
    public NmeaInfo nmeaRmc = null;
    public NmeaInfo nmeaVtg = null;
    public TraceTimeManger timeManager;
    public static final String PREF_NAME = "vdr_trace_sdk_pref";
    public static final String SENSOR_THREAD_NAME = "collect_vdr_sensor";
    public static volatile VDRTraceManager INSTANCE;
    /**
     * Serialized GnssMeasurementsInfo bytes, keyed by SystemClock.uptimeMillis at capture. It is
     * filled while not tracing and replayed to the database by addCachedGnssMeasurements.
     */
    public final LRUCache<Long, byte[]> gnssMeasurementCache = new LRUCache<>(60, 60);
    /**
     * Sensor timeDt at the last time-limit check, so onSensorData calls canTrace at most once per
     * 10_000 of timeDt.
     */
    public long lastSensorUpdateTime = 0;
    /**
     * Only the most recent non-empty payload is kept, and flushPendingNavData writes it.
     */
    public byte[] pendingNavData = null;        // 未写入 DB 的导航数据缓存
    /**
     * Latest route id list, with its current route id below, received while not tracing.
     * flushPendingNavData writes it as a separate record.
     */
    public long[] pendingRouteIds = null;
    public long pendingCurrentRouteId = -1;

    /**
     * The current sensor batch, changed by tasks on the trace thread. stopTrace replaces it with a
     * new empty list, which drops samples not yet flushed.
     */
    public ArrayList<SensorDataInfo.SensorData> sensorDataList = new ArrayList<>();

    /**
     * Must run before tracing. It keeps the application context rather than the caller's, and
     * calls initToday on the time manager.
     */
    public void init(Context tmpContext) {
        context = tmpContext.getApplicationContext();
        timeManager = TraceTimeManger.getInstance(context);
        timeManager.initToday();
    }

    /**
     * Snapshots one GNSS measurement event as protobuf bytes. The record timestamp is the
     * wall-clock time of this call, not the event clock, and the GPS-lost flag is 1 when
     * sceneState holds SCENE_GPS_LOST. Optional clock and measurement fields are set only when the
     * platform reports them present, so absent values stay unset. The discontinuity count and time
     * nanos are always copied.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final byte[] buildGnssMeasurementsBytes(
            GnssMeasurementsEvent eventArg
    ) {
        GnssMeasurementsInfo.Builder tmpBuilder = new GnssMeasurementsInfo.Builder();
        tmpBuilder.mTimeStamp(System.currentTimeMillis());
        tmpBuilder.mIsLostGPS(hasScene(SCENE_GPS_LOST) ? 1 : 0);
        tmpBuilder.mScene(sceneState);
        GnssClock gnssClock = eventArg.getClock();
        GnssClockInfo.Builder clockBuilder = new GnssClockInfo.Builder();
        if (gnssClock.hasBiasNanos()) {
            clockBuilder.mBiasNanos(gnssClock.getBiasNanos());
        }
        if (gnssClock.hasBiasUncertaintyNanos()) {
            clockBuilder.mBiasUncertaintyNanos(gnssClock.getBiasUncertaintyNanos());
        }
        if (gnssClock.hasDriftNanosPerSecond()) {
            clockBuilder.mDriftNanosPerSecond(gnssClock.getDriftNanosPerSecond());
        }
        if (gnssClock.hasDriftUncertaintyNanosPerSecond()) {
            clockBuilder.mDriftUncertaintyNanosPerSecond(gnssClock.getDriftUncertaintyNanosPerSecond());
        }
        if (gnssClock.hasFullBiasNanos()) {
            clockBuilder.mFullBiasNanos(gnssClock.getFullBiasNanos());
        }
        clockBuilder.mHardwareClockDiscontinuityCount(gnssClock.getHardwareClockDiscontinuityCount());

        if (gnssClock.hasLeapSecond()) {
            clockBuilder.mLeapSecond(gnssClock.getLeapSecond());
        }

        clockBuilder.mTimeNanos(gnssClock.getTimeNanos());

        if (gnssClock.hasTimeUncertaintyNanos()) {
            clockBuilder.mTimeUncertaintyNanos(gnssClock.getTimeUncertaintyNanos());
        }
        tmpBuilder.mGnssClock(clockBuilder.build());
        List<GnssMeasurementInfo> tmpList = new ArrayList<>();
        for (GnssMeasurement measurement : eventArg.getMeasurements()) {
            GnssMeasurementInfo.Builder measuBuilder = new GnssMeasurementInfo.Builder();
            measuBuilder.mAccumulatedDeltaRangeMeters(measurement.getAccumulatedDeltaRangeMeters());
            measuBuilder.mAccumulatedDeltaRangeState(measurement.getAccumulatedDeltaRangeState());
            if (measurement.hasCarrierFrequencyHz()) {
                measuBuilder.mCarrierFrequencyHz(measurement.getCarrierFrequencyHz());
            }
            if (measurement.hasSnrInDb()) {
                measuBuilder.mSnrInDb(measurement.getSnrInDb());
            }

            measuBuilder.mAccumulatedDeltaRangeUncertaintyMeters(measurement.getAccumulatedDeltaRangeUncertaintyMeters());
            measuBuilder.mCn0DbHz(measurement.getCn0DbHz());
            measuBuilder.mConstellationType(measurement.getConstellationType());
            measuBuilder.mMultipathIndicator(measurement.getMultipathIndicator());
            measuBuilder.mPseudorangeRateMetersPerSecond(measurement.getPseudorangeRateMetersPerSecond());
            measuBuilder.mPseudorangeRateUncertaintyMetersPerSecond(measurement.getPseudorangeRateUncertaintyMetersPerSecond());
            measuBuilder.mReceivedSvTimeNanos(measurement.getReceivedSvTimeNanos());
            measuBuilder.mReceivedSvTimeUncertaintyNanos(measurement.getReceivedSvTimeUncertaintyNanos());
            measuBuilder.mState(measurement.getState());
            measuBuilder.mSvid(measurement.getSvid());
            measuBuilder.mTimeOffsetNanos(measurement.getTimeOffsetNanos());
            tmpList.add(measuBuilder.build());
        }
        tmpBuilder.mGnssMeasurementList(tmpList);
        GnssMeasurementsInfo tmpInfo = tmpBuilder.build();
        return tmpInfo.toByteArray();
    }

    /**
     * Returns true only when a write task was posted. While tracing is off, or once canTrace fails
     * (which also stops tracing), the event goes into gnssMeasurementCache instead so that
     * startTrace can replay it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean onGnssMeasurements(final GnssMeasurementsEvent eventArg) throws Exception {
        if (!isTracing || traceHandler == null || context == null) {
            //未开启跟踪时只缓存，后续统一入库
            gnssMeasurementCache.put(SystemClock.uptimeMillis(), buildGnssMeasurementsBytes(eventArg));
            return false;
        }
        if (eventArg == null) {
            return false;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            gnssMeasurementCache.put(SystemClock.uptimeMillis(), buildGnssMeasurementsBytes(eventArg));
            return false;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With Config.isCollectGnssMeasurements on, the event is also kept in the
                    // cache besides being inserted below.
                    if (Config.isCollectGnssMeasurements) {
                        long currentTime = SystemClock.uptimeMillis();
                        gnssMeasurementCache.put(currentTime, buildGnssMeasurementsBytes(eventArg));
                    }
                    DBHandler.getInstance(context).insertGnssMeasurementsData(buildGnssMeasurementsBytes(eventArg));
                }
            });
            return true;
        }
        return false;

    }

    /**
     * Buffers one sensor sample on the trace thread. Samples are written in batches of
     * sensorBatchSize rather than one row each.
     */
    public void onSensorData(final float xAxis, final float yAxis, final float zAxis, final int sensorType, final long timeDt) {
        if (!isTracing || traceHandler == null) {
            return;
        }
        // The time limit is checked only when timeDt has moved more than 10_000 past the last
        // check. Example: with the last check at 0, a sample at 12_000 checks and records 12_000,
        // and a later sample at 20_000 skips the check.
        if (timeDt - lastSensorUpdateTime > 10_000L) {
            if (!timeManager.canTrace(true)) {
                stopTrace();
                return;
            }
            lastSensorUpdateTime = timeDt;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list means a new batch starts, so its start time is taken here.
                    if (sensorDataList.isEmpty()) {
                        sensorBatchStartTime = System.currentTimeMillis();
                    }
                    // The flush happens before adding, so the written batch holds exactly
                    // sensorBatchSize samples. With 500, the 501st call writes samples 1 to 500
                    // and then starts a new batch with itself.
                    if (sensorDataList.size() == sensorBatchSize) {
                        SensorDataInfo.Builder sensorInfo = new SensorDataInfo.Builder();
                        sensorInfo.mTimeStamp(sensorBatchStartTime);
                        sensorInfo.mSensorDataList(sensorDataList);
                        DBHandler.getInstance(context).insertSensorData(sensorInfo.build().toByteArray());
                        sensorDataList.clear();
                        sensorBatchStartTime = System.currentTimeMillis();
                    }
                    SensorDataInfo.SensorData.Builder sensorDataBuilder = new SensorDataInfo.SensorData.Builder();
                    sensorDataBuilder.mSensorType(sensorType);
                    sensorDataBuilder.mXaxis(xAxis);
                    sensorDataBuilder.mYaxis(yAxis);
                    sensorDataBuilder.mZaxis(zAxis);
                    sensorDataBuilder.mTimeDt(timeDt);
                    sensorDataList.add(sensorDataBuilder.build());
                }
            });
        }
    }

    /**
     * Writes one slope status record stamped with wall-clock time.
     */
    public void onSlopeData(final int slopeStatus) {
        if (!isTracing || traceHandler == null || context == null) {
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    SlopeDataInfo.Builder builder = new SlopeDataInfo.Builder();
                    builder.mTimeStamp(System.currentTimeMillis()).mSlopeStatus(slopeStatus);
                    DBHandler.getInstance(context).insertSlopeStatusData(builder.build().toByteArray());
                    // Recording the elapsed realtime of this write lets updateGpsStatus list
                    // satellites not used in a fix for the next 90 seconds.
                    lastSatelliteTime = SystemClock.elapsedRealtime();
                }
            });
        }
    }

    /**
     * Writes one tunnel flag record stamped with wall-clock time. Unlike onSlopeData, it does not
     * check context.
     */
    public void onTunnelFlag(final int tunnelFlag) {
        if (!isTracing || traceHandler == null) {
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    TunnelDataInfo.Builder builder = new TunnelDataInfo.Builder();
                    builder.mTimeStamp(System.currentTimeMillis()).mTunnelFlag(tunnelFlag);
                    DBHandler.getInstance(context).insertTunnelFlagData(builder.build().toByteArray());
                }
            });
        }

    }

    public boolean isTracing() {
        return isTracing;
    }


    /**
     * Formats one GnssStatus satellite as "[usedInFix almanac ephemeris azimuth elevation svid cn0
     * carrier constellation]", where the first three are 1 or 0. Below API 26 the carrier field is
     * written as -1, because GnssStatus.getCarrierFrequencyHz is not available there.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final StringBuilder buildGnssSatelliteString(GnssStatus gnssStatus, int index) {
        StringBuilder temp = new StringBuilder();
        temp.append("[");
        if (gnssStatus.usedInFix(index)) {
            temp.append("1 ");
        } else {
            temp.append("0 ");
        }
        if (gnssStatus.hasAlmanacData(index)) {
            temp.append("1 ");
        } else {
            temp.append("0 ");
        }
        if (gnssStatus.hasEphemerisData(index)) {
            temp.append("1 ");
        } else {
            temp.append("0 ");
        }

        temp.append(gnssStatus.getAzimuthDegrees(index));
        temp.append(" ");

        temp.append(gnssStatus.getElevationDegrees(index));
        temp.append(" ");

        temp.append(gnssStatus.getSvid(index));
        temp.append(" ");

        temp.append(gnssStatus.getCn0DbHz(index));
        temp.append(" ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            temp.append(gnssStatus.getCarrierFrequencyHz(index));
            temp.append(" ");
        } else {
            temp.append("-1");
            temp.append(" ");
        }

        temp.append(gnssStatus.getConstellationType(index));
        temp.append("]");
        return temp;
    }

    /**
     * Formats a legacy GpsSatellite as "[usedInFix almanac ephemeris azimuth elevation prn snr]"
     * with 1/0 flags. It returns an empty builder when the satellite is null, or when it is not
     * used in a fix and isPossible is false, so such satellites add nothing to the info string.
     */
    public final StringBuilder buildGpsSatelliteString(GpsSatellite gpsSatellite, boolean isPossible) {
        StringBuilder temp = new StringBuilder();
        if (gpsSatellite != null && (gpsSatellite.usedInFix() || isPossible)) {
            temp.append("[");
            if (gpsSatellite.usedInFix()) {
                temp.append("1 ");
            } else {
                temp.append("0 ");
            }
            if (gpsSatellite.hasAlmanac()) {
                temp.append("1 ");
            } else {
                temp.append("0 ");
            }
            if (gpsSatellite.hasEphemeris()) {
                temp.append("1 ");
            } else {
                temp.append("0 ");
            }

            temp.append(gpsSatellite.getAzimuth());
            temp.append(" ");

            temp.append(gpsSatellite.getElevation());
            temp.append(" ");

            temp.append(gpsSatellite.getPrn());
            temp.append(" ");

            temp.append(gpsSatellite.getSnr());

            temp.append("]");
        }
        return temp;
    }

    /**
     * 是否存在某种标记，通过按位取来判断
     */
    public boolean hasScene(int targetScene) {
        //bitwise AND结果与预期的标记值是否相同，相同则存在该标记
        return (sceneState & targetScene) == targetScene;
    }

    /**
     * Clears only the given bits. Example: sceneState 7 with removeScene(2) gives 7 & ~2 = 5. If
     * the flag bits are not all present, nothing changes and nothing is logged.
     */
    public void removeScene(int removeScene) {
        //判断所要移除的标记是否存在
        if (hasScene(removeScene)) {
            //对该标记使用按位取反进行移除
            sceneState = sceneState & (~removeScene);
            LogHelper.getInstance().logError("[VDRTraceManager] removeScenes " + removeScene + "currentSceneState " + sceneState);
        }
    }

    /**
     * Resets the NMEA cache on the trace thread, after any updateNmea tasks already posted. It
     * does nothing when not tracing, because the handler is then null.
     */
    public void clearNmeaInfo() {
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {

                @Override
                public void run() {
                    nmeaGga = null;
                    nmeaGsa = null;
                    nmeaRmc = null;
                    nmeaVtg = null;
                }
            });
        }

    }

    /**
     * Builds a new list in the fixed order GGA, GSA, RMC, VTG, leaving out types not yet seen. The
     * list is empty when none are cached.
     */
    public final List<NmeaInfo> getNmeaInfoList() {
        List<NmeaInfo> infoList = new ArrayList<NmeaInfo>();
        if (nmeaGga != null) {
            infoList.add(nmeaGga);
        }
        if (nmeaGsa != null) {
            infoList.add(nmeaGsa);
        }
        if (nmeaRmc != null) {
            infoList.add(nmeaRmc);
        }
        if (nmeaVtg != null) {
            infoList.add(nmeaVtg);
        }
        return infoList;
    }

    /**
     * Returns the stored trace time from the time manager, which updateTraceTime feeds.
     */
    public long getMaxTraceTime() {
        return timeManager.getStoredTraceTime();
    }


    /**
     * Returns Build.FINGERPRINT with the WsgSecInfo.d0 result prepended, unless the fingerprint
     * already contains that string.
     */
    public String getDeviceFingerprint() {
        String fpt = Build.FINGERPRINT;
        String sdTag = WsgSecInfo.d0(context);
        if (!fpt.contains(sdTag)) {
            fpt = sdTag + fpt;
        }
        return fpt;
    }

    /**
     * Joins the WsgSecInfo.l0 result and the SDK level with "/". For example, a result of "x" on
     * API 30 gives "x/30".
     */
    public String getDeviceInfo() {
        String mainHandSystem = WsgSecInfo.l0(context);
        String version = Build.VERSION.SDK_INT + "";
        return mainHandSystem + "/" + version;
    }

    /**
     * Writes navigation data held from a non-tracing period as up to two records: first the
     * payload with an empty route list and current route -1, then the route ids with an empty
     * payload. Each pending field is cleared after its call. updateGPS invokes this on every fix
     * it accepts.
     */
    public final void flushPendingNavData() {
        if (pendingNavData != null && pendingNavData.length > 0) {
            updateNavData(pendingNavData, new long[0], -1L);
            pendingNavData = null;
        }
        if (pendingRouteIds != null && pendingRouteIds.length > 0) {
            updateNavData(new byte[0], pendingRouteIds, pendingCurrentRouteId);
            pendingRouteIds = null;
            pendingCurrentRouteId = -1;
        }
    }

    /**
     * Stored in the PREF_NAME preferences file; apply writes asynchronously.
     */
    public void setEarliestInsertTime(long time) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("earliest_insert_time", time);
        editor.apply();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public long getEarliestInsertTime() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getLong("earliest_insert_time", 0L);
    }

    /**
     * Fills the shared wifiGpsData from a Wi-Fi fix. Altitude is forced to 0, the confidence value
     * goes into hdop, and the source code is set to 15. Fields not set here, such as the satellite
     * counts, keep whatever they held before.
     */
    public final GPSData buildWifiGpsData(@NonNull DidiWifiLocation didiWifiLocation) {
        wifiGpsData.mLon = didiWifiLocation.getLon();
        wifiGpsData.mLat = didiWifiLocation.getLat();
        wifiGpsData.mAltitude = 0;
        wifiGpsData.mAccuracy = (float) didiWifiLocation.getAccuracy();
        wifiGpsData.mTimestamps = didiWifiLocation.getTime();
        wifiGpsData.mBearing = (float) didiWifiLocation.getBearing();
        wifiGpsData.mSpeed = (float) didiWifiLocation.getSpeed();
        wifiGpsData.hdop = (float) didiWifiLocation.getConfidence();
        wifiGpsData.mGpsSource = 15;
        return wifiGpsData;
    }

    /**
     * Copies a platform Location into the shared gpsData. The satellite counts and info are left
     * alone, so the latest status update stays attached.
     */
    public final void updateGpsLocation(@NonNull Location loc) {
        gpsData.mLon = loc.getLongitude();
        gpsData.mLat = loc.getLatitude();
        gpsData.mAltitude = loc.getAltitude();
        gpsData.mAccuracy = loc.getAccuracy();
        loc.getTime();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Converts the fix's elapsed-realtime stamp to wall-clock time by adding the fix's age to
        // now. For a fix taken 300 ms ago the difference is -300_000_000 ns, giving
        // currentTimeMillis minus 300.
        gpsData.mTimestamps = System.currentTimeMillis()
                + (loc.getElapsedRealtimeNanos() - SystemClock.elapsedRealtimeNanos()) / 1000000L;

        gpsData.mGPSTimestamps = loc.getTime();
        // Bearing -1 marks a missing bearing, and a value of 360 or more is folded to 0.
        if (loc.hasBearing()) {
            gpsData.mBearing = loc.getBearing();
            if (gpsData.mBearing >= 360) {
                gpsData.mBearing = 0;
            }
        } else {
            gpsData.mBearing = -1;
        }
        // -1 marks a missing speed.
        if (loc.hasSpeed()) {
            gpsData.mSpeed = loc.getSpeed(); // 单位 米/s
        } else {
            gpsData.mSpeed = -1;
        }

        // With no extras the previous source value is kept, because gpsData is reused between
        // fixes.
        if (loc.getExtras() != null) {
            gpsData.mGpsSource = loc.getExtras().getInt("didi_gps_source", TYPE_NONE);
        }
        // These accuracy getters exist from API 26; on older devices the fields keep their earlier
        // values.
        if (sdkInt >= Build.VERSION_CODES.O) {
            gpsData.mBearingAccuracyDegrees = loc.getBearingAccuracyDegrees();
            gpsData.mSpeedAccuracyMetersPerSecond = loc.getSpeedAccuracyMetersPerSecond();
            gpsData.mVerticalAccuracyMeters = loc.getVerticalAccuracyMeters();
        }
    }

    /**
     * 保存GPS轨迹
     */
    public final void saveGpsTrace(GPSData gpsData) throws Exception {
        // Serializes a GPSData snapshot, the current NMEA list and the orderStatus field as is (no
        // preference lookup) into a GPSTraceInfo record and inserts it. mLocalTimeStamp is the
        // write time, separate from the fix time in mTimeStamp.
        GPSTraceInfo.Builder traceInfo = new GPSTraceInfo.Builder();
        traceInfo.mLon(gpsData.mLon);
        traceInfo.mLat(gpsData.mLat);
        traceInfo.mAltitude(gpsData.mAltitude);
        traceInfo.mAccuracy(gpsData.mAccuracy);
        traceInfo.mSpeed(gpsData.mSpeed);
        traceInfo.mHasAlmanacNumber(gpsData.mHasAlmanacNumber);
        traceInfo.mHasEphemerisNumber(gpsData.mHasEphemerisNumber);
        traceInfo.mSatelliteNumber(gpsData.mSatelliteNumber);
        traceInfo.mUseInFixNumber(gpsData.mUseInFixNumber);
        traceInfo.mBearing(gpsData.mBearing);
        traceInfo.mTimeStamp(gpsData.mTimestamps);
        traceInfo.mGPSTimeStamp(gpsData.mGPSTimestamps);
        traceInfo.mLocalTimeStamp(System.currentTimeMillis());
        traceInfo.hdop(gpsData.hdop);
        traceInfo.pdop(gpsData.pdop);
        traceInfo.vdop(gpsData.vdop);
        traceInfo.mSatelliteInfos(gpsData.mSatelliteInfos);
        traceInfo.mOrderId(gpsData.mOrderId);
        traceInfo.mNmeaInfo(getNmeaInfoList());
        traceInfo.mGpsSource(gpsData.mGpsSource);
        traceInfo.mVerticalAccuracyMeters(gpsData.mVerticalAccuracyMeters);
        traceInfo.mSpeedAccuracyMetersPerSecond(gpsData.mSpeedAccuracyMetersPerSecond);
        traceInfo.mBearingAccuracyDegrees(gpsData.mBearingAccuracyDegrees);

        traceInfo.mOrderStatus(orderStatus);
        DBHandler.getInstance(context).insertGpsData(traceInfo.build().toByteArray());
    }


    /**
     * Stored under last_upload_fail_ts; getLastUploadFailTime returns 0 while none is stored.
     */
    public void setLastUploadFailTime(long time) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_upload_fail_ts", time);
        editor.apply();
    }

    public long getLastUploadFailTime() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getLong("last_upload_fail_ts", 0);
    }

    /**
     * Loads the order id from preferences once and caches it; an absent key yields "". Unlike
     * setOrderId, this method needs context to be set.
     */
    public String getOrderId() {
        if (orderId == null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            orderId = pref.getString("order_id", "");
        }
        return orderId;
    }



    /**
     * Writes the preference only for a non-null id that differs from the cached one. Passing null
     * clears only the in-memory value, so the next getOrderId reloads the stored id.
     */
    public void setOrderId(String orderId) {
        if (context == null) {
            return;
        }

        if (orderId != null && !orderId.equals(this.orderId)) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("order_id", orderId);
            editor.apply();
        }

        this.orderId = orderId;
    }

    /**
     * Any cached value above -1 counts as loaded. Otherwise the stored value is read on each call,
     * and -1 is returned while none is stored or context is missing.
     */
    public int getOrderStatus() {
        if (context == null) {
            return -1;
        }
        if (orderStatus > -1) {
            return orderStatus;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        orderStatus = pref.getInt("order_status", -1);
        return orderStatus;
    }

    /**
     * Writes to preferences only when the value changes; the field itself is always updated.
     */
    public void setOrderStatus(int orderStatus) {
        if (context == null) {
            return;
        }
        if (this.orderStatus != orderStatus) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("order_status", orderStatus);
            editor.apply();
        }

        this.orderStatus = orderStatus;
    }

    /**
     * Returns a fixed marker text instead of an id when init has not run. Otherwise it uses the
     * same lazy load and "" default as getOrderId.
     */
    public String getTraceId() {
        if (context == null) {
            return "mContext == null";
        }
        if (traceId == null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            traceId = pref.getString("id", "");
        }
        return traceId;
    }

    public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }



    /**
     * Stored as one "success-fail" string; for example, 12 and 3 become "12-3". getSucsFailTimes
     * returns "0-0" when nothing is stored.
     */
    public void setSucsFailTimes(long totalSucsTimes, long totalFailTimes) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("total_sucs_fail_times", String.valueOf(totalSucsTimes) + "-" + String.valueOf(totalFailTimes));
        editor.apply();
    }

    public String getSucsFailTimes() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString("total_sucs_fail_times", "0-0");
    }

    public long getSampleInterval() {
        return sampleInterval;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setSampleInterval(int millis) {
        this.sampleInterval = millis;
    }

    /**
     * Forwards only strictly increasing times, so within this instance the value passed to
     * setMaxTraceTime never moves back.
     */
    public void updateTraceTime(long newTime) {
        if (newTime > lastTraceTime) {
            timeManager.setMaxTraceTime(newTime);
            lastTraceTime = newTime;
        }
    }

    /**
     * Same write-on-change and null handling as setOrderId, under the key "id".
     */
    public void setTraceId(String id) {
        if (context == null) {
            return;
        }

        if (id != null && !id.equals(traceId)) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("id", id);
            editor.apply();
        }

        this.traceId = id;
    }

    /**
     * @return 当采集定位机制真正启动成功时返回true
     * 当采集定位机制启动失败时返回false
     */
    public boolean startTrace() {
        // Synchronized with stopTrace, so a start and a stop cannot interleave. Returns false when
        // already tracing, when init has not run, when canTrace(false) refuses, or when setup
        // throws. logStart is called before the limit check, even when tracing is then refused.
        synchronized (this) {
            if (!isTracing && context != null) {
                timeManager.logStart();
                if (!timeManager.canTrace(false)) {
                    LogHelper.getInstance().logError("trace time > max time");
                    return false;
                }
                LogHelper.getInstance().logError("start trace");
                try {
                    traceThread = new HandlerThread(SENSOR_THREAD_NAME);
                    traceThread.start();

                    // 线程异常捕获并上报
                    traceThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread t, Throwable e) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put(SENSOR_THREAD_NAME, e.getMessage());
                            params.put("crash_stack", Log.getStackTraceString(e));
                            final String deviceModel = WsgSecInfo.c0();
                            if (deviceModel != null) {
                                params.put("device_model", deviceModel);
                            }
                            params.put("sys_time_stamp_ms", System.currentTimeMillis());
                            Omega.trackEvent(CRASH_EVENT_ID, params);
                        }
                    });
                    traceHandler = new Handler(traceThread.getLooper());
                    // DBHandler and UploadManager share this handler, so their work runs on the
                    // same trace thread as the tasks posted here.
                    DBHandler.getInstance(context.getApplicationContext()).setHandler(traceHandler);
                    UploadManager.getInstance(context.getApplicationContext()).setHandler(traceHandler);
                    // The replay is posted before isTracing becomes true. Until then
                    // onGnssMeasurements keeps caching, so the replay queues ahead of any live
                    // measurement.
                    if (Config.isCollectGnssMeasurements) {
                        addCachedGnssMeasurements();
                    }
                    isTracing = true;
                } catch (Exception e) {
                    LogHelper.getInstance().logError("start trace fail:" + Log.getStackTraceString(new Throwable(e)));
                    return false;
                }
                // Uploading starts only after the handler is in place. The argument 86400000
                // equals 24 hours in milliseconds.
                UploadManager.getInstance(context).startUpload(86400000L);
                return true;
            }
        }
        return false;

    }

    /**
     * 将缓存的GnssMeasurements数据写入数据库，
     * 然后清空缓存
     */
    public void addCachedGnssMeasurements() throws Exception {
        // Posts one database insert per cached entry. Entries of one byte or less are skipped, and
        // nothing is posted when there is no handler. Each posted task clears the whole cache
        // after its insert.
        if (gnssMeasurementCache.isEmpty() || context == null) {
            return;
        }

        LogHelper.getInstance().logError("addGnssMeasurementsBytesCacheToDb size:" + gnssMeasurementCache.size());
        for (final byte[] bytes : gnssMeasurementCache.copyValues()) {
            if (bytes.length <= 1) {
                continue;
            }
            if (traceHandler == null) {
                continue;
            }
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    DBHandler.getInstance(context).insertGnssMeasurementsData(bytes);
                    gnssMeasurementCache.clear();
                }
            });
        }
    }

    /**
     * Sets the bits with OR; for example, sceneState 1 with addScene(2) gives 3. If the flag bits
     * are already all present, nothing changes and nothing is logged.
     */
    public void addScene(int newScene) {
        if (!hasScene(newScene)) {
            // 对该场景标识进行位或合并标记
            sceneState = sceneState | newScene;
            LogHelper.getInstance().logError("[VDRTraceManager] addScenes " + newScene + "currentSceneState " + sceneState);
        }
    }

    /**
     * Ends the session. It quits the trace thread, which drops tasks still queued, and nulls the
     * handler so later calls return early. It also drops buffered sensor samples and stops
     * uploads. The data methods call it whenever canTrace(true) fails.
     */
    public void stopTrace() {
        synchronized (this) {
            if (isTracing) {
                timeManager.stopTrace();
                try {
                    traceThread.quit();
                    traceThread = null;
                    traceHandler = null;
                    isTracing = false;
                    sensorDataList = new ArrayList<>();
                    if (Config.isCollectGnssMeasurements) {
                        gnssMeasurementCache.clear();
                    }
                    UploadManager.getInstance(context).stopUpload();
                    // The stack of a new Throwable is logged to show which caller stopped the
                    // trace.
                    LogHelper.getInstance().logError("stop trace success by:" + Log.getStackTraceString(new Throwable()));
                } catch (Exception e) {
                    LogHelper.getInstance().logError("stop trace fail:" + Log.getStackTraceString(new Throwable(e)));
                }
            }
        }
    }

    /**
     * Delegates to resetSession on the time manager.
     */
    public void resetTimeManager() {
        timeManager.resetSession();
    }

    /**
     * Schedules one GPS record. Pending navigation data is flushed first, on the caller thread, so
     * those records are posted ahead of this fix.
     */
    public void updateGPS(final Location location) {
        if (!isTracing || location == null || traceHandler == null) {
            LogHelper.getInstance().logPrint("updateGPS fail mIsTracing:" + isTracing + " location=" + (location != null ? location.toString() : null));
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }

        flushPendingNavData();//把之前缓存的导航数据写入数据库
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the trace thread, in sequence with the satellite status tasks that
                    // write to the same gpsData.
                    updateGpsLocation(location);

                    gpsData.mOrderId = getOrderId();
                    try {
                        saveGpsTrace(gpsData);
                    } catch (Exception e) {
                        LogHelper.getInstance().logError(Log.getStackTraceString(e));
                    }

                }
            });
        }
    }


    /**
     * Rebuilds the satellite summary in gpsData on the trace thread. It neither checks the time
     * limit nor writes a record; the next saved GPS record carries the summary.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void updateGnssStatus(@NonNull final GnssStatus gnssStatus) {
        if (!isTracing) {
            return;
        }

        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The counters are reset before counting, so each status replaces the
                        // previous one rather than adding to it. Example: 10 satellites with 6
                        // used in the fix give mSatelliteNumber 10 and mUseInFixNumber 6.
                        gpsData.mSatelliteNumber = 0;
                        gpsData.mHasAlmanacNumber = 0;
                        gpsData.mHasEphemerisNumber = 0;
                        gpsData.mUseInFixNumber = 0;
                        gpsData.mSatelliteInfos = "";
                        StringBuilder satelliteInfo = new StringBuilder();
                        final int count = gnssStatus.getSatelliteCount();
                        for (int i = 0; i < count; i++) {
                            //统计参与定位的卫星个数
                            if (gnssStatus.usedInFix(i)) {
                                gpsData.mUseInFixNumber++;
                            }

                            //统计实时的历书卫星个数
                            if (gnssStatus.hasAlmanacData(i)) {
                                gpsData.mHasAlmanacNumber++;
                            }

                            //统计实时的星历个数
                            if (gnssStatus.hasEphemerisData(i)) {
                                gpsData.mHasEphemerisNumber++;
                            }

                            gpsData.mSatelliteNumber++;
                            satelliteInfo.append(buildGnssSatelliteString(gnssStatus, i));
                        }
                        gpsData.mSatelliteInfos = satelliteInfo.toString();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Counterpart of updateGnssStatus for the legacy GpsStatus. Every satellite is counted, but
     * those not used in a fix enter the info string only within 90000 ms of the last slope record.
     */
    public void updateGpsStatus(@NonNull final GpsStatus gpsStatus) {
        if (!isTracing) {
            return;
        }

        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Iterable<GpsSatellite> satelliteList = gpsStatus.getSatellites();
                        Iterator<GpsSatellite> satelliteIt = satelliteList.iterator();
                        gpsData.mSatelliteNumber = 0;
                        gpsData.mHasAlmanacNumber = 0;
                        gpsData.mHasEphemerisNumber = 0;
                        gpsData.mUseInFixNumber = 0;
                        gpsData.mSatelliteInfos = "";
                        StringBuilder satelliteInfo = new StringBuilder();
                        while (satelliteIt.hasNext()) {
                            GpsSatellite satellite = satelliteIt.next();

                            if (satellite.usedInFix()) {
                                gpsData.mUseInFixNumber++;
                            }
                            if (satellite.hasAlmanac()) {
                                gpsData.mHasAlmanacNumber++;
                            }
                            if (satellite.hasEphemeris()) {
                                gpsData.mHasEphemerisNumber++;
                            }
                            gpsData.mSatelliteNumber++;
                            boolean isMayPossible = (SystemClock.elapsedRealtime() - lastSatelliteTime) < 90000L;
                            satelliteInfo.append(buildGpsSatelliteString(satellite, isMayPossible));
                        }
                        gpsData.mSatelliteInfos = satelliteInfo.toString();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * 保存导航数据，未跟踪时先缓存最近一次的数据
     */
    public synchronized void updateNavData(final byte[] rgData, final long[] roadIndex, final long currentRoadsId) {
        // While not tracing, it keeps the latest non-empty payload and the latest route ids
        // separately for flushPendingNavData. An empty input does not overwrite a pending one.
        if (!isTracing) { // 没在跟单
            if (rgData != null && rgData.length > 0) {
                pendingNavData = rgData; // 缓存最近一次
            }
            if (roadIndex != null && roadIndex.length > 0) {
                pendingRouteIds = roadIndex;
                pendingCurrentRouteId = currentRoadsId;
            }
            LogHelper.getInstance().logPrint("updateNavData fail mIsTracing:" + isTracing);
            return;
        }
        // While tracing, both arrays must be non-null but either may be empty. flushPendingNavData
        // relies on this to write them one at a time.
        if (rgData == null || roadIndex == null) {
            LogHelper.getInstance().logPrint("updateNavData fail rgData == null || routeIds == null");
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }

        // A limit of 0 or less disables this check. Otherwise a payload at or above the limit is
        // dropped; for example, with a limit of 1000 a 1000-byte payload is rejected.
        if (VDRApolloProxy.getNavRgMaxSize() > 0 && rgData.length >= VDRApolloProxy.getNavRgMaxSize()) {
            LogHelper.getInstance().logError("updateNavData fail rgData.length>" + VDRApolloProxy.getNavRgMaxSize());
            return;
        }

        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        NavDataInfo.Builder tmp = new NavDataInfo.Builder();
                        tmp.mTimeStamp(System.currentTimeMillis());
                        tmp.routeIds(new ArrayList<Long>());
                        if (roadIndex != null) {
                            for (long routeId : roadIndex) {
                                tmp.routeIds.add(routeId);
                            }
                        }
                        tmp.currentRouteId(currentRoadsId);
                        tmp.rgDataStr(ByteString.of(rgData != null ? rgData : new byte[0]));
                        tmp.rgDataLength((long) (rgData != null ? rgData.length : 0));
                        DBHandler.getInstance(context).insertNavData(tmp.build().toByteArray());

                        LogHelper.getInstance().logError("rgData:" + (rgData != null ? rgData.length : 0) +
                                " routeIds:" + (roadIndex != null ? roadIndex.length : 0) +
                                " currentRouteId:" + currentRoadsId);
                    } catch (Exception e) {
                        LogHelper.getInstance().logError(Log.getStackTraceString(e));
                    }
                }
            });
        } else {
            LogHelper.getInstance().logPrint("updateNavData fail mTraceHandler=null");
        }
    }

    /**
     * Keeps only sentences starting with "$G". Each accepted GGA, GSA, RMC or VTG sentence
     * replaces the stored one of the same type; other types are ignored. Nothing is written to the
     * database here.
     */
    public void updateNmea(final String nmea, final long timestamp) {
        if (!isTracing) { // 没在跟单
            return;
        }
        if (traceHandler == null) {
            return;
        }
        if (nmea == null) {
            return;
        }
        if (!nmea.startsWith("$G")) {
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    String arr[] = nmea.split(",");
                    // Characters 3 to 5 of the first field are the sentence type. For "$GNGGA"
                    // that gives "GGA". A first field shorter than 6 characters is skipped.
                    if (arr[0].length() < 6) {
                        return;
                    }
                    String sentenType = arr[0].substring(3, 6);
                    //$GNGSA  GN GPS/GLONASS(混合) GP GPS GA Galileo GL GLONASS GB Beidou
                    if ("GGA".equals(sentenType)) {
                        nmeaGga = new NmeaInfo.Builder().mMessage(nmea).mTimeStamp(timestamp).build();
                    } else if ("GSA".equals(sentenType)) {
                        nmeaGsa = new NmeaInfo.Builder().mMessage(nmea).mTimeStamp(timestamp).build();
                    } else if ("RMC".equals(sentenType)) { // $GPRMC
                        nmeaRmc = new NmeaInfo.Builder().mMessage(nmea).mTimeStamp(timestamp).build();
                    } else if ("VTG".equals(sentenType)) {
                        nmeaVtg = new NmeaInfo.Builder().mMessage(nmea).mTimeStamp(timestamp).build();
                    }
                }
            });
        }
    }


    /**
     * Writes one RTD record with the base station position. Null or empty data is dropped on the
     * trace thread, and unlike the other writers, the time limit is not checked.
     */
    public void insertRtdData(final String data, final long rcvTime, final double baseLng, final double baseLat, final double baseAlt) {
        if (!isTracing) {
            return;
        }
        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    RTDInfo.Builder tmp = new RTDInfo.Builder();
                    tmp.baseAlt(baseAlt);
                    tmp.baseLat(baseLat);
                    tmp.baseLng(baseLng);
                    tmp.data(data);
                    tmp.time(rcvTime);
                    tmp.build();
                    DBHandler.getInstance(context).insertRtdData(tmp.build().toByteArray());
                    LogHelper.getInstance().logError("insertRTDData data size:" + data.length());
                }
            });
        }
    }

    /**
     * Wi-Fi counterpart of updateGPS, which writes through the shared wifiGpsData. Pending
     * navigation data is not flushed here.
     */
    public void updateWifiLocationInfo(final DidiWifiLocation didiWifiLocation) {
        if (!isTracing || didiWifiLocation == null || traceHandler == null) {
            LogHelper.getInstance().logPrint("updateWIFILocation fail mIsTracing:" + isTracing
                    + " didiWifiLocation=" + (didiWifiLocation != null ? didiWifiLocation.toString() : null));
            return;
        }
        if (!timeManager.canTrace(true)) {
            stopTrace();
            return;
        }

        if (traceHandler != null) {
            traceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Building and saving in the same task on the trace thread means no other
                    // posted Wi-Fi fix can change wifiGpsData between the two steps.
                    buildWifiGpsData(didiWifiLocation);
                    wifiGpsData.mOrderId = getOrderId();
                    try {
                        saveGpsTrace(wifiGpsData);
                    } catch (Exception e) {
                        LogHelper.getInstance().logError(Log.getStackTraceString(e));
                    }

                }
            });
        }
    }
}
