/*
 * Decides whether an incoming GPS fix is drift or a jump by comparing it with several references:
 * the remembered drift fix, a recent wifi/NLP fix, the last valid fix from
 * DIDISystemLocationMultiCache, the previous fix passed in, and the order POIs held by
 * LocCacheManager. isDriftLocation runs its checks in priority order and stores the verdict that
 * isDriftActive later reads. isJumpLocation and checkOrderPoiDrift are separate checks that share
 * the same fields. Outcomes go through trackLocation, which buffers records and reports only the
 * newest once a batch fills. Shared state lives in plain mutable fields set by listeners and
 * callers, and one process-wide instance comes from getInstance.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didi.flp.v3.VDRLocationPlugin;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDISystemLocationMultiCache;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterJammerLocationStrategyInterceptor {

    /**
     * Tag codes stored in each report record. The negative ones mark exceptions caught inside
     * isDriftLocation and isJumpLocation, and the positive ones say which check produced the
     * record.
     */
    public static final int TAG_ERROR_E = -1;  //isDriftLocation异常
    public static final int TAG_ERROR_F = -2;  //isJumpLocation异常
    public static final int TAG_NOT_DRIFT = 0;  //非漂移点
    public static final int TAG_DRIFT_BY_GPS = 1;  //漂移点：由lastValidGps、和当前gps速度差判断得出
    public static final int TAG_DRIFT_BY_DRIFT_GPS = 2;  //漂移点：由上一个漂移点判断得出
    public static final int TAG_DRIFT_BY_WIFI = 3;
    public static final int TAG_DRIFT_BY_WIFI_CACHE = 4;  //漂移点：wifi缓存未过期时，由didi-wifi点判断得出
    public static final int TAG_DRIFT_BY_LAST_VALID = 5;
    public static final int TAG_ORDER_POI_WIFI = 6;    //poi漂移
    public static final int TAG_MANUAL = 7;           //手动标记
    public static final int TAG_DRIFT_TRACK = 8;      //轨迹跳变
    public static final int TAG_WIFI_CACHE_UPDATE = 9;  //wifi更新缓存

    /**
     * Created lazily by getInstance and volatile, so the double-checked lock publishes a fully
     * built object. It holds only the application context, which is why the static-context lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public volatile static FilterJammerLocationStrategyInterceptor instance;
    public final Context context;
    /**
     * True when jammer filtering was off at construction. The register and unregister calls then
     * do nothing, so orderStatus and bizStateOrdinal keep their defaults.
     */
    public final boolean skipBizListener;
    /**
     * Reference taken once at construction, while several methods fetch the params from
     * ApolloProxy again on each call.
     */
    public final ApolloProxy.JammerLocParams jammerParams;
    /**
     * Report records waiting for a batch. trackLocation appends here and clears the list when it
     * reaches jammerParams.reportBatchSize.
     */
    public final CopyOnWriteArrayList<OmegaJammerLocations> locationHistory; // 为了写回报而缓存的数据

    /**
     * Latest slope state from the VDR plugin, which stays null until the first callback.
     */
    public VDRLocationPlugin.SlopeStatusEnum slopeStatus;
    /**
     * Verdict of the most recent isDriftLocation call, paired with its elapsed-realtime stamp
     * below, and both are read by isDriftActive.
     */
    public boolean lastDriftFlag = false;
    /**
     * Zero means isDriftLocation has not run yet, and isDriftActive then returns false.
     */
    public long lastDriftElapsedMs = 0;
    /**
     * Clears the multi-source location cache when the slope state changes. It does not clear on
     * the first report, while slopeStatus is still null, or when the same state repeats.
     */
    public final VDRLocationPlugin.SlopeStatusCallBack slopeCallback = new VDRLocationPlugin.SlopeStatusCallBack() {
        @Override
        public void onSlopeStatusChanged(@NonNull VDRLocationPlugin.SlopeStatusEnum slopeStatusEnum) {
            if (slopeStatus != null && slopeStatusEnum != slopeStatus) {
                LogHelper.log("[FJLSI] => onSlope = " + slopeStatusEnum.name());
                DIDISystemLocationMultiCache.getInstance().clearCache();
            }
            slopeStatus = slopeStatusEnum;
        }
    };
    /**
     * Keeps the latest order status and business-state ordinal for report records. A null state
     * leaves the old ordinal in place, but the status is still overwritten.
     */
    public final BizStateListener bizListener = new BizStateListener() {
        @Override
        public void onStateChanged(BizState bizState, String orderId, String currentOrderStatus) {
            orderStatus = currentOrderStatus;
            if (bizState != null) {
                bizStateOrdinal = bizState.ordinal();
            }
        }
    };
    public String orderStatus = null;
    /**
     * Stays -1 until the first business-state callback, and checkOrderPoiDrift compares it with
     * the delivered state's ordinal.
     */
    public int bizStateOrdinal = -1;
    /**
     * Most recent fix judged drift by checkWifiDrift, or the first cached drift point restored
     * from LocCacheManager. While it is younger than driftLocationValidMs, nearby fixes count as
     * drift and isJumpLocation reports jumps.
     */
    public DLocation lastGpsLocation = null;
    /**
     * Latest wifi/NLP fix, set by setDidiWifiLocation. Checks use it only when isFreshWifiLocation
     * accepts it.
     */
    public DLocation didiWifiLocation = null;
    /**
     * Fix last examined by checkWifiDrift when that method returned false.
     */
    public DLocation pendingDriftLocation = null;

    /**
     * Double-checked locking means the unsynchronized read skips the lock once the instance
     * exists. The first caller's context is kept, and later arguments are ignored.
     */
    public static FilterJammerLocationStrategyInterceptor getInstance(Context context) {
        if (instance == null) {
            synchronized (FilterJammerLocationStrategyInterceptor.class) {
                if (instance == null) {
                    instance = new FilterJammerLocationStrategyInterceptor(context);
                }
            }
        }
        return instance;
    }

    public FilterJammerLocationStrategyInterceptor(Context context) {
        // The application context is stored so that the process-wide singleton keeps no activity
        // alive.
        this.context = context.getApplicationContext();
        this.locationHistory = new CopyOnWriteArrayList<>();
        this.jammerParams = ApolloProxy.getJammerLocParams();
        this.skipBizListener = !ApolloProxy.isJammerFilterEnabled();
    }

    /**
     * Returns false for null without touching any state. Otherwise it checks nearness to the drift
     * fix first, then the wifi speed check if the wifi fix is fresh, else the speed check against
     * the last valid fix. If an exception is thrown, the verdict reached before the throw is still
     * returned and stored.
     */
    public final boolean isDriftLocation(DLocation location) {
        boolean isDriftLocation = false;
        if (location == null) {
            return isDriftLocation;
        }
        int filterCode = TAG_NOT_DRIFT;
        try {

            isDriftLocation = isDriftByDriftLocation(location);
            DLocation lastValidLoc = DIDISystemLocationMultiCache.getInstance().getLastValidLocation();
            if (isDriftLocation) {
                // 当前location与上一个漂移点距离过近
                LogHelper.log("[FJLSI] => isDriftByLastDriftGps = " + location);

                filterCode = TAG_DRIFT_BY_DRIFT_GPS;
            } else {
                // Freshness here uses jammerParams.wifiMaxAgeMs, while requestNlpLocation uses a
                // fixed 8000 ms window.
                boolean useWifiCache = isFreshWifiLocation(didiWifiLocation, jammerParams.wifiMaxAgeMs);  // wifi缓存未过期
                if (useWifiCache) {
                    isDriftLocation = checkWifiDrift(lastValidLoc, location, didiWifiLocation);
                    if (isDriftLocation) {
                        LogHelper.log("[FJLSI] => interceptor currentLocation by cacheWifi and lastValidGpsToValidWifiDist = " + location);
                        filterCode = TAG_DRIFT_BY_WIFI_CACHE;
                    } else {
                        filterCode = TAG_NOT_DRIFT;
                    }
                } else {
                    // 当前location与最新有效的lastValidLocation，计算速度乖离判定
                    isDriftLocation = isDriftByLastValidGps(location, lastValidLoc);
                    if (isDriftLocation) {
                        LogHelper.log("[FJLSI] => isDriftByLastValidGps = " + location);
                        filterCode = TAG_DRIFT_BY_GPS;
                    } else {
                        filterCode = TAG_NOT_DRIFT;
                    }
                }

            }

            // Records every completed outcome, including non-drift ones under TAG_NOT_DRIFT.
            trackLocation(didiWifiLocation, lastValidLoc, location, filterCode, isDriftLocation);
        } catch (Exception e) {
            // An exception, such as the time-back IllegalStateException from isSpeedExceeded, is
            // reported at once under TAG_ERROR_E and bypasses the batch buffer.
            OmegaJammerLocations omegaJammerLoc = new OmegaJammerLocations(
                    Log.getStackTraceString(e),
                    TAG_ERROR_E,
                    TraceUtils.getUid(context),
                    orderStatus,
                    System.currentTimeMillis(),
                    "",
                    String.valueOf(bizStateOrdinal),
                    Config.navInfo != null,
                    isDriftLocation,
                    ApolloProxy.getJammerLocParams().abMasterGroup
            );
            report(omegaJammerLoc);
        }

        // Runs outside the try, so every non-null call refreshes the timestamp that isDriftActive
        // checks.
        updateDriftState(isDriftLocation);

        return isDriftLocation;
    }

    /**
     * Flags a fix whose implied speed from the previous fix, or else from the cached last valid
     * fix, exceeds the GPS thresholds. It also returns true while the drift fix is still recent.
     * previousLocation is set to the current fix on every exit, so calls must arrive in fix order.
     */
    public boolean isJumpLocation(DLocation location) {
        boolean isJumpLocation = false;
        try {
            DLocation preLoc = DIDISystemLocationMultiCache.getInstance().getLastValidLocation();

            // A large move within jumpIntervalMs is only recorded as TAG_DRIFT_TRACK and does not
            // change the result. For example, with jumpIntervalMs 2000 and jumpDistance 200, fixes
            // 1500 ms and 300 m apart are tracked this way.
            if (previousLocation != null && ApolloProxy.getJammerLocParams().jumpIntervalMs > 0
                    && location.getElapsedRealtimeMs() - previousLocation.getElapsedRealtimeMs() < ApolloProxy.getJammerLocParams().jumpIntervalMs
                    && GCJ02Transform.distanceMeters(previousLocation.getLongitude(), previousLocation.getLatitude(), location.getLongitude(), location.getLatitude()) > ApolloProxy.getJammerLocParams().jumpDistance) {
                // 轨迹跳变
                trackLocation(didiWifiLocation, previousLocation, location, TAG_DRIFT_TRACK, false);
            }

            if (location != null && previousLocation != null) {
                isJumpLocation = isSpeedExceeded(previousLocation, location, jammerParams.gpsSpeedThreshold, jammerParams.gpsDistanceThreshold);
            }
            // The cached last valid fix is consulted only when the previous fix did not already
            // flag a jump.
            if (location != null && !isJumpLocation && preLoc != null) {
                isJumpLocation = isSpeedExceeded(preLoc, location, jammerParams.gpsSpeedThreshold, jammerParams.gpsDistanceThreshold);
            }
            // 上一个漂移点仍有效时，直接视为跳变
            if (lastGpsLocation != null
                    && System.currentTimeMillis() + 10000L - lastGpsLocation.getTime() < jammerParams.driftLocationValidMs) {
                previousLocation = location;
                return true;
            }
        } catch (Exception e) {
            // Failures here are reported immediately under TAG_ERROR_F, and the method then falls
            // through to update previousLocation.
            OmegaJammerLocations omegaJammerLoc = new OmegaJammerLocations(
                    Log.getStackTraceString(e),
                    TAG_ERROR_F,
                    TraceUtils.getUid(context),
                    orderStatus,
                    System.currentTimeMillis(),
                    "",
                    String.valueOf(bizStateOrdinal),
                    Config.navInfo != null,
                    false,
                    ApolloProxy.getJammerLocParams().abMasterGroup);
            report(omegaJammerLoc);
        }

        previousLocation = location;
        return isJumpLocation;
    }

    /**
     * Last fix passed to isJumpLocation, which is null before the first call.
     */
    public DLocation previousLocation = null;

    /**
     * Step multiplier for NLP requests in checkOrderPoiDrift. It starts at 1, grows by one per
     * request step and returns to 1 only through resetOrderDriftCount.
     */
    public int orderDriftCount = 1;

    /**
     * 重置orderDriftCount
     */
    public void resetOrderDriftCount() {
        orderDriftCount = 1;
    }

    /**
     * Builds the report payload as drift-fix fields, then wifi fields after "w=", then last-valid
     * fields after "l=". A section is left out when its location is null, no separator goes
     * between sections, and three nulls give an empty string.
     */
    @NonNull
    public final String describeLocations(DLocation driftlocation, DLocation wifilocation, DLocation lastValidLocation) {

        StringBuilder sb = new StringBuilder();

        if (driftlocation != null) {
            sb.append(driftlocation.getLongitude())
                    .append(",")
                    .append(driftlocation.getLatitude())
                    .append(",")
                    .append(driftlocation.getBearing())
                    .append(",")
                    .append(driftlocation.getSpeed())
                    .append(",")
                    .append(driftlocation.getAccuracy())
                    .append(",")
                    .append(driftlocation.getTime())
                    .append(",")
                    .append(driftlocation.getProvider())
                    .append(",")
                    .append(driftlocation.getSource());
        }

        if (wifilocation != null) {
            sb.append("w=")
                    .append(wifilocation.getLongitude())
                    .append(",")
                    .append(wifilocation.getLatitude())
                    .append(",")
                    .append(wifilocation.getAccuracy())
                    .append(",")
                    .append(wifilocation.getTime())
                    .append(",")
                    .append(wifilocation.getProvider());
        }

        if (lastValidLocation != null) {
            sb.append("l=")
                    .append(lastValidLocation.getLongitude())
                    .append(",")
                    .append(lastValidLocation.getLatitude())
                    .append(",")
                    .append(lastValidLocation.getAccuracy())
                    .append(",")
                    .append(lastValidLocation.getTime())
                    .append(",")
                    .append(lastValidLocation.getSource());
        }

        return sb.toString();
    }

    /**
     * 判断本轮定位的location，与lastValidlocation，是否速度乖离
     *
     * @param lastValidlocation
     * @param location
     * @return
     */
    public final boolean isSpeedExceeded(DLocation lastValidlocation, DLocation location,
                                         float speedThreshold, int distanceThreshold) throws IllegalStateException {

        // Speed is distance in metres divided by whole seconds of local time, and a null on either
        // side returns false.
        if (lastValidlocation != null && location != null) {

            double distance = GCJ02Transform.distanceMeters(lastValidlocation.getLongitude(), lastValidlocation.getLatitude(), location.getLongitude(), location.getLatitude());
            // Integer division truncates, so fixes 1999 ms apart give a span of 1 s. A negative
            // span throws, which the catch blocks in isDriftLocation and isJumpLocation report.
            long timeSpan = (location.getLocalTime() - lastValidlocation.getLocalTime()) / 1000L;
            if (timeSpan < 0) {
                throw new IllegalStateException("[FJLSI] => location time back=" + timeSpan);
            }
            // Fixes within the same second are treated as 1 s apart to avoid dividing by zero, so
            // the speed then equals the distance.
            if (timeSpan == 0) {
                timeSpan = 1;
            }
            double speed = distance / timeSpan;
            // Both limits must be exceeded. For example, 150 m in 5 s is 30 m/s, which is flagged
            // only if 30 > speedThreshold and 150 > distanceThreshold.
            if (speed > speedThreshold && distance > distanceThreshold) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the fix lies within driftLocationDistance of a drift fix that is still inside its
     * validity window. A fresh wifi fix then replaces that verdict with the wifi speed check.
     */
    public final boolean isDriftByDriftLocation(DLocation location) {
        // Wall-clock milliseconds, to match the getTime() of the stored drift fix.
        long nowElapsedTs = System.currentTimeMillis();
        // When no drift fix is held, the first cached drift point is restored as a GPS DLocation.
        // An empty cache leaves lastGpsLocation null, and the distance check below is then
        // skipped.
        if (lastGpsLocation == null) {
            // 从gps缓存构造DLocation
            List<gps_info_t> gpslist = LocCacheManager.getInstance().getDriftLocList();
            if (!gpslist.isEmpty()) {
                // A construction failure is only logged, so lastGpsLocation stays null and this
                // call reports no drift.
                try {
                    gps_info_t gps = gpslist.get(0);     // 取缓存中第一个gps点
                    lastGpsLocation = new DLocation(gps.lon, gps.lat, (float) gps.acy, gps.ts, 0, (float) gps.dir, (float) gps.spd, SystemClock.elapsedRealtime(), 0, false, "GPS", "", 1);
                    LogHelper.log("[FJLSI] => loadFromGpsInfo = " + lastGpsLocation);
                } catch (Exception e) {
                    LogHelper.log("[FJLSI] => Exception = " + Log.getStackTraceString(e));
                }

            }
        }
        boolean isDrift = false;
        if (lastGpsLocation != null && (nowElapsedTs - lastGpsLocation.getTime() < jammerParams.driftLocationValidMs)) {
            double dataretain = GCJ02Transform.distanceMeters(lastGpsLocation.getLongitude(), lastGpsLocation.getLatitude(),
                    location.getLongitude(), location.getLatitude());
            if (dataretain < jammerParams.driftLocationDistance) {
                // 当前点距离上一个漂移点过近
                LogHelper.log("[FJLSI] => isDriftByDriftLocation isDrift = true");
                isDrift = true;
            }
        }
        // didi-wifi点可用时，再用wifi点复核
        if (isDrift && isFreshWifiLocation(didiWifiLocation, jammerParams.wifiMaxAgeMs)) {
            isDrift = isSpeedExceeded(didiWifiLocation, location, jammerParams.wifiSpeedThreshold, jammerParams.wifiDistanceThreshold);
            LogHelper.log("[FJLSI] => isDriftByDriftLocation wifi check result = " + isDrift);
        }
        return isDrift;
    }

    /**
     * 当前location与最新有效的lastValidLocation，计算速度乖离判定
     *
     * @param location
     * @return
     */
    public final boolean isDriftByLastValidGps(DLocation location, DLocation lastValidLoc) {
        // All conditions must hold: both fixes present, both speed limits exceeded, and the fixes
        // closer than lastValidGpsIntervalMs in elapsed realtime. A non-positive interval turns
        // the check off. Speed uses local time, while the interval uses elapsed realtime.
        return lastValidLoc != null && location != null && isSpeedExceeded(lastValidLoc, location, jammerParams.gpsSpeedThreshold, jammerParams.gpsDistanceThreshold)
                && jammerParams.lastValidGpsIntervalMs > 0 && (location.getElapsedRealtimeMs() - lastValidLoc.getElapsedRealtimeMs()) < jammerParams.lastValidGpsIntervalMs;
    }

    /**
     * 由didi-wifi点判定漂移，未乖离时用wifi点更新缓存
     *
     * @param lastValidlocation
     * @param location
     * @param wifiLocation
     * @return
     */
    public final boolean checkWifiDrift(DLocation lastValidlocation, DLocation location, DLocation wifiLocation) {

        // 是否速度乖离
        boolean isSpeedExceeded = isSpeedExceeded(wifiLocation, location, jammerParams.wifiSpeedThreshold, jammerParams.wifiDistanceThreshold);

        // When the fix agrees with the wifi fix, the wifi fix is fed into the multi-source cache.
        // The resulting last valid fix is then recorded under TAG_WIFI_CACHE_UPDATE.
        if (!isSpeedExceeded && lastValidlocation != null) {
            DIDISystemLocationMultiCache.getInstance().updateWithLocation(didiWifiLocation);
            DLocation tmpLastValidlocation = DIDISystemLocationMultiCache.getInstance().getLastValidLocation();
            LogHelper.log("[FJLSI] => updateCacheWithWifiLocation result = " + lastValidlocation + ";" + tmpLastValidlocation);
            trackLocation(didiWifiLocation, lastValidlocation, tmpLastValidlocation, TAG_WIFI_CACHE_UPDATE, false);
        }

        // 是否与wifi距离较近
        if (isSpeedExceeded && lastValidlocation != null) {
            double gpsToWifidistance = GCJ02Transform.distanceMeters(lastValidlocation.getLongitude(),
                    lastValidlocation.getLatitude(), didiWifiLocation.getLongitude(),
                    didiWifiLocation.getLatitude());

            // Drift is declared only when the last valid fix lies within gpsToWifiDistance of the
            // wifi fix, meaning the old position and wifi agree while the new GPS fix is too fast
            // from the wifi fix.
            boolean isGpsToWifiCacheFar = gpsToWifidistance < jammerParams.gpsToWifiDistance;

            if (isGpsToWifiCacheFar) {
                // The fix becomes the new drift reference and is also cached, so
                // isDriftByDriftLocation will flag fixes near it afterwards.
                lastGpsLocation = location;
                LocCacheManager.getInstance().addDriftLoc(location);
                return true;
            }
        }
        pendingDriftLocation = location;
        return false;
    }

    /**
     * With filtering turned off remotely, this returns false without calling isDriftLocation, so
     * no drift state or records are updated.
     */
    public boolean filterLocation(DLocation location) {
        return ApolloProxy.isJammerFilterEnabled() ? isDriftLocation(location) : false;
    }


    /**
     * 由订单poi点、wifi缓存、didi-wifi点判断当前gps点是否漂移，判定漂移时主动请求didi-wifi
     *
     * @param location
     * @return
     */
    public boolean checkOrderPoiDrift(DLocation location) {
        boolean isDrift = false;
        if (location == null) return false;

        // 已送达时不做漂移校验
        if (bizStateOrdinal == BizState.USER_DRIVER_END_OFF.ordinal()) {
            return false;
        }

        if (ApolloProxy.getOrderPoiDriftParams().enabled) {

            // At least two POIs are needed. Index 0 is the POI the fix is measured from, and index
            // 1 is the second POI.
            List<gps_info_t> poiLocations = LocCacheManager.getInstance().getOrderPoiList();
            if (poiLocations.size() > 1) {
                gps_info_t lastPoiGps = poiLocations.get(0);
                gps_info_t secPoiGps = poiLocations.get(1);

                double futurePOIdistance = GCJ02Transform.distanceMeters(lastPoiGps.lon, lastPoiGps.lat, location.getLongitude(), location.getLatitude());

                // 距离poi每超出一个步长，主动请求一次wifi定位
                if (futurePOIdistance > ApolloProxy.getOrderPoiDriftParams().nlpRequestDistance * orderDriftCount) {
                    requestNlpLocation();
                    orderDriftCount += 1;
                }

                double poiDistance = GCJ02Transform.distanceMeters(lastPoiGps.lon, lastPoiGps.lat, secPoiGps.lon, secPoiGps.lat);

                // 当前gps距离poi过远，且超出poi~sec-poi距离
                if (futurePOIdistance > ApolloProxy.getOrderPoiDriftParams().driftDistance && futurePOIdistance > poiDistance + ApolloProxy.getOrderPoiDriftParams().poiDistanceMargin) {
                    List<gps_info_t> wifiLocations = LocCacheManager.getInstance().getWifiLocList();
                    // Here useWifiCache means "still drift", and each of the three checks below
                    // can veto it.
                    boolean useWifiCache = true;
                    if (!wifiLocations.isEmpty()) {
                        gps_info_t wifilocation = wifiLocations.get(0);
                        if (GCJ02Transform.distanceMeters(wifilocation.lon, wifilocation.lat, location.getLongitude(), location.getLatitude()) < ApolloProxy.getOrderPoiDriftParams().wifiNearDistance) {
                            // wifi缓存与当前gps距离近时，不视为漂移
                            useWifiCache = false;
                        }
                    }

                    // A fresh wifi fix near the GPS fix vetoes drift, using the order-POI
                    // freshness window instead of the jammer one.
                    if (useWifiCache && isFreshWifiLocation(didiWifiLocation, ApolloProxy.getOrderPoiDriftParams().wifiMaxAgeMs)
                            && GCJ02Transform.distanceMeters(didiWifiLocation.getLongitude(), didiWifiLocation.getLatitude(), location.getLongitude(), location.getLatitude()) < ApolloProxy.getOrderPoiDriftParams().wifiNearDistance) {
                        // didiWifi精度合格且，didiwifi缓存与当前gps距离近时，不视为漂移
                        useWifiCache = false;
                    }

                    // 与sec-poi距离近时，不视为漂移
                    if (useWifiCache && GCJ02Transform.distanceMeters(secPoiGps.lon, secPoiGps.lat, location.getLongitude(), location.getLatitude()) < ApolloProxy.getOrderPoiDriftParams().driftDistance) {
                        useWifiCache = false;
                    }

                    // A drift verdict is recorded with no last valid fix and asks for wifi again,
                    // subject to the 8 s limit in requestNlpLocation.
                    if (useWifiCache) {
                        LogHelper.log("[FJLSI] => isDriftByOrderPoiAndWifi = " + location);
                        trackLocation(didiWifiLocation, null, location, TAG_ORDER_POI_WIFI, true);
                        isDrift = true;
                        requestNlpLocation();
                    }
                }

            }
        }
        return isDrift;
    }

    /**
     * True only when driftStateEnabled is set, the last isDriftLocation verdict was drift, and
     * that verdict is younger than driftActiveDurationMs.
     */
    public boolean isDriftActive() {
        boolean isInstantChangeEnabled = jammerParams.driftStateEnabled;
        if (!isInstantChangeEnabled) {
            return false;
        }
        if (lastDriftElapsedMs == 0) {
            return false;
        }
        long curTimeMs = SystemClock.elapsedRealtime();
        return lastDriftFlag && curTimeMs - lastDriftElapsedMs < jammerParams.driftActiveDurationMs;
    }

    /**
     * 判断didi内部wifi定位值，是否可用
     *
     * @param didiWifiLocation
     * @param maxAge
     */
    public final boolean isFreshWifiLocation(DLocation didiWifiLocation, long maxAge) {
        long curTimeMs = SystemClock.elapsedRealtime();
        // The wifi fix must be non-null, younger than maxAge in elapsed realtime, more accurate
        // than wifiMaxAccuracy, and from one of the two wifi/NLP sources.
        return didiWifiLocation != null && (curTimeMs - didiWifiLocation.getElapsedRealtimeMs()) < maxAge &&
                didiWifiLocation.getAccuracy() < jammerParams.wifiMaxAccuracy
                && (didiWifiLocation.getSource().equals(DIDILocation.SOURCE_DIDI_WIFI) || didiWifiLocation.getSource().equals(DIDILocation.SOURCE_DIDI_NLP));
    }

    /**
     * 上报漂移原因
     */
    public final void report(OmegaJammerLocations omegaJammerLoc) {
        // Sends a single record straight away, while batching is done by trackLocation.
        OmegaUtils.reportJammerLocations(omegaJammerLoc);
    }

    /**
     * 记录一条手动标记的定位点
     *
     * @param currentLoc
     */
    public void recordManualDrift(DLocation currentLoc, boolean isDrift) {
        // Records a fix under TAG_MANUAL with no last valid fix, through the same batch path.
        trackLocation(didiWifiLocation, null, currentLoc, TAG_MANUAL, isDrift);
    }

    /**
     * 手动拉取wifi点;
     */
    public void requestNlpLocation() {

        // 限制didi-wifi访问频率
        if (!isFreshWifiLocation(didiWifiLocation, 8000L)) {
            // Skips the request while a usable wifi fix younger than 8 s is held, which limits how
            // often checkOrderPoiDrift can trigger requests.
            DIDINLPManager.getInstance(context).requestLocation(nlpLocationCallback);
        }

    }

    /**
     * Only the error callback acts, and it just logs the failure message.
     */
    public final DIDINLPManager.DIDINLPLocationCallback nlpLocationCallback = new DIDINLPManager.DIDINLPLocationCallback() {

        @Override
        public void onLocationSuccess(DIDILocation didiLocation) {
        }

        @Override
        public void onLocationError(ErrInfo errInfo) {
            LogHelper.log("[FJLSI] => get didi-wifi failed:" + errInfo.getErrMessage());
        }
    };

    /**
     * Also feeds the fix into the multi-source cache. The argument must be non-null because
     * toString is called on it.
     */
    public void setDidiWifiLocation(DLocation didiWifiLocation) {
        this.didiWifiLocation = didiWifiLocation;
        LogHelper.log("[FJLSI] didiWifiLocation=>" + didiWifiLocation.toString());
        DIDISystemLocationMultiCache.getInstance().updateWithLocation(didiWifiLocation);
    }

    /**
     * 注册业务状态监听
     */
    public void registerBizListener() {
        // Nothing is registered when jammer filtering was off at construction, and unregistering
        // mirrors this.
        if (skipBizListener) {
            return;
        }
        BizManager.getInstance().addListener(bizListener);
    }

    /**
     * 取消业务状态监听
     */
    public void unregisterBizListener() {
        if (skipBizListener) {
            return;
        }
        BizManager.getInstance().removeListener(bizListener);
    }

    /**
     * Report record built by trackLocation and the two error paths, with every field set once in
     * the constructor.
     */
    public static class OmegaJammerLocations {

        public final String jammerLocationsStr;
        public final int tag;
        public final String uid;
        public final String orderId;
        public final long phoneTimeMillis;
        public final String driftLocCityName;
        public final String orderStatus;
        public final boolean navStatus;
        public final boolean isDrift;
        public final int abMasterGroup;

        public OmegaJammerLocations(String jammerLocationsStr,
                                    int jammerLocationTag,
                                    String uid,
                                    String orderId,
                                    long phoneTimeMills,
                                    String driftLocCityName,
                                    String orderStatus,
                                    boolean isNavStatus,
                                    boolean isDrift,
                                    int abMasterGroup) {
            this.jammerLocationsStr = jammerLocationsStr;
            this.tag = jammerLocationTag;
            this.uid = uid;
            this.orderId = orderId;
            this.phoneTimeMillis = phoneTimeMills;
            this.driftLocCityName = driftLocCityName;
            this.orderStatus = orderStatus;
            this.navStatus = isNavStatus;
            this.isDrift = isDrift;
            this.abMasterGroup = abMasterGroup;
        }

        public int getAbMasterGroup() {
            return abMasterGroup;
        }

        public String getDriftLocCityName() {
            return driftLocCityName;
        }

        public int getTag() {
            return tag;
        }

        public String getJammerLocationsStr() {
            return jammerLocationsStr;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public long getPhoneTimeMillis() {
            return phoneTimeMillis;
        }

        public String getUid() {
            return uid;
        }

        public boolean isDrift() {
            return isDrift;
        }

        public boolean isNavStatus() {
            return navStatus;
        }

        @Override
        public String toString() {
            return "OmegaJammerLocations{" +
                    "jammerLocationsStr='" + jammerLocationsStr + '\'' +
                    ", jammerLocationTag=" + tag +
                    ", uid='" + uid + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", phoneTimeMills=" + phoneTimeMillis +
                    ", driftLocCityName='" + driftLocCityName + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", isNavStatus=" + navStatus +
                    ", isDrift=" + isDrift +
                    ", abMasterGroup=" + abMasterGroup +
                    '}';
        }
    }

    /**
     * Appends a record and, once the buffer holds reportBatchSize entries, reports only the newest
     * and discards the rest. For example, with a batch size of 5, the fifth call sends its own
     * record and empties the list.
     */
    public final void trackLocation(DLocation didiWifiLocation, DLocation lastValidLocation, DLocation driftlocation, int tag, boolean isDrift) {
        OmegaJammerLocations omegaJammerLoc = new OmegaJammerLocations(
                describeLocations(driftlocation, didiWifiLocation, lastValidLocation),
                tag,
                TraceUtils.getUid(context),
                orderStatus == null ? "" : orderStatus,
                System.currentTimeMillis(),
                "",
                String.valueOf(bizStateOrdinal),
                Config.navInfo != null,
                isDrift,
                ApolloProxy.getJammerLocParams().abMasterGroup);

        locationHistory.add(omegaJammerLoc);
        LogHelper.log("[FJLSI] => trackJammerLocation:" + omegaJammerLoc.toString());

        // The size check, the pick of the newest record and the clear happen together under the
        // lock, while appends happen outside it.
        synchronized (this) {
            if (locationHistory.size() >= jammerParams.reportBatchSize) {
                // write the last location to omega
                int size;
                if ((size = locationHistory.size() - 1) >= 0) {
                    omegaJammerLoc = locationHistory.get(size);
                    locationHistory.clear();
                    report(omegaJammerLoc);
                }
            }
        }
    }

    /**
     * Stamps the verdict with elapsed realtime so that isDriftActive can age it out.
     */
    public final void updateDriftState(boolean isDriftLocation) {
        lastDriftFlag = isDriftLocation;
        lastDriftElapsedMs = SystemClock.elapsedRealtime();
    }

}
