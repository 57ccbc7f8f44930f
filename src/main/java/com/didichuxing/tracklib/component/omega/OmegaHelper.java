package com.didichuxing.tracklib.component.omega;

import android.util.Log;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.tracklib.checker.location.LocationPointSpeedChecker;
import com.didichuxing.tracklib.checker.location.LocationPointSpeedCheckerOld;
import com.didichuxing.tracklib.checker.location.LocationSpeedChecker;
import com.didichuxing.tracklib.util.ApolloUtils;

/**
 * The safe-driving tracker's statistics through Omega; its common events are sampled at the
 * share the tracker's Apollo limit gives.
 */
public class OmegaHelper {

    private OmegaHelper() {
    }

    /** A request the gateway answered with success. */
    public static void trackHttpSuccess(String api) {
        Event event = new Event(OMGEvent.HTTP_SUCCESS);
        event.putAttr("api", api);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** A request that failed with the code (the status, or a negative client code). */
    public static void trackHttpError(int code, String msg) {
        trackHttpError(code, msg, null);
    }

    public static void trackHttpError(int code, String msg, String api) {
        Event event = new Event(OMGEvent.HTTP_ERROR);
        event.putAttr("code", code);
        event.putAttr("msg", msg);
        event.putAttr("api", api);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The gateway clock's offset from the local one, in milliseconds. */
    public static void trackKopTime(long timeDiff) {
        Event event = new Event(OMGEvent.KOP_TIME);
        event.putAttr("diff", timeDiff);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The outcome of the n-th try of a cached request; code -1 on success. */
    public static void trackRetryRequestResult(String api, int retryCount, boolean success, int code) {
        Event event = new Event(OMGEvent.TRACK_RETRY_REQUEST_RESULT_SW);
        event.putAttr("api", api);
        event.putAttr("retry", retryCount);
        event.putAttr("success", success ? 1 : 0);
        event.putAttr("code", code);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** An exception the tracker caught in the named step. */
    public static void trackException(String name, Throwable e) {
        Event event = new Event(OMGEvent.Exception);
        event.putAttr("name", name);
        event.putAttr("msg", e == null ? null : Log.getStackTraceString(e));
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The device model and the types of the sensors it lacks or refused ("-type" each). */
    public static void trackSensorUnsupported(String sensors) {
        Event event = new Event(OMGEvent.SENSOR_UNSUPPORTED);
        event.putAttr("sensors", sensors);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The sensor model's slow computations (over 100 ms): their mean and longest time, in ms. */
    public static void trackNativeModelPerformance(long averageMillis, long maxMillis) {
        Event event = new Event(OMGEvent.TRACK_C_SENSOR_PERFORMANCE);
        event.putAttr("avg", averageMillis);
        event.putAttr("max", maxMillis);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /**
     * How the driver slowed after a danger-road warning: the 5 s and 10 s speed windows (was there
     * a slow-down of 5, of 10), and for a warning point the speed 50 m and 10 m before it.
     */
    public static void trackEnvWarnSpeedChecker(int type, long startTime, String orderId,
                                                LocationSpeedChecker checker5s, LocationSpeedChecker checker10s,
                                                LocationPointSpeedCheckerOld pointChecker) {
        trackDeceleration(type, startTime, orderId, checker5s, checker10s, pointChecker, false);
    }

    /** As {@link #trackEnvWarnSpeedChecker}, the strong slow-down measured from the average speed. */
    public static void trackEnvWarnSpeedCheckerNew(int type, long startTime, String orderId,
                                                   LocationSpeedChecker checker5s, LocationSpeedChecker checker10s,
                                                   LocationPointSpeedCheckerOld pointChecker) {
        trackDeceleration(type, startTime, orderId, checker5s, checker10s, pointChecker, true);
    }

    private static void trackDeceleration(int type, long startTime, String orderId,
                                          LocationSpeedChecker checker5s, LocationSpeedChecker checker10s,
                                          LocationPointSpeedCheckerOld pointChecker, boolean byAverage) {
        Event event = new Event(OMGEvent.ALVILIX_DANGER_ROAD_DECELERATION_CK);
        event.putAttr("type", type);
        event.putAttr("time", startTime);
        event.putAttr("oid", orderId);
        putSpeeds(event, "5s", checker5s, byAverage);
        putSpeeds(event, "10s", checker10s, byAverage);
        if (pointChecker != null) {
            event.putAttr("spd50m", pointChecker.getSpeed50m());
            event.putAttr("spd10m", pointChecker.getSpeed10m());
            event.putAttr("near_dec", pointChecker.nearDeceler());
        }
        Omega.trackEvent(event);
    }

    private static void putSpeeds(Event event, String window, LocationSpeedChecker checker, boolean byAverage) {
        event.putAttr("cur_" + window, checker.getCurrent());
        event.putAttr("min_" + window, checker.getMin());
        event.putAttr("max_" + window, checker.getMax());
        event.putAttr("avg_" + window, checker.getAvg());
        event.putAttr("dec_" + window, checker.isDeceleration() ? 1 : 0);
        boolean maxDeceleration = byAverage ? checker.isAvgSpeedMaxDeceleration() : checker.isMaxDeceleration();
        event.putAttr("max_dec_" + window, maxDeceleration ? 1 : 0);
    }

    /**
     * A warning point passed: its kind, when and at what speed it was announced, and how the
     * driver slowed before it (checkType: passed, drove off, timed out).
     */
    public static void trackEvnWarnPassWarnPoint(long triggerTime, int type, float triggerSpeed, String orderId,
                                                 int checkType, LocationPointSpeedChecker checker) {
        Event event = new Event(OMGEvent.ALVILIX_DANGER_PASS_WARNING_POINT_SW);
        event.putAttr("time", triggerTime);
        event.putAttr("type", type);
        event.putAttr("spd", triggerSpeed);
        event.putAttr("oid", orderId);
        event.putAttr("check_type", checkType);
        event.putAttr("spd50m", checker.getSpeed50m());
        event.putAttr("spd50m_time", checker.getSpeed50mTime());
        event.putAttr("spd10m", checker.getSpeed10m());
        event.putAttr("spd10m_time", checker.getSpeed10mTime());
        event.putAttr("near_dec", checker.nearDeceler());
        Omega.trackEvent(event);
    }
}
