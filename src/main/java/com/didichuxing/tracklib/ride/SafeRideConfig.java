/*
 * Holds process-wide tuning values for ride tracking: the analysis window and upload interval in
 * seconds, a location accuracy cap, and three speed thresholds in km/h. Each value starts at a
 * built-in default. It changes only when syncConfig finds the safe-ride toggle and its experiment,
 * in which case every value is read from the experiment by key; otherwise the current values stay.
 * Callers read through getters on the single eager instance, so a sync affects later reads but not
 * values a caller has already copied.
 */
package com.didichuxing.tracklib.ride;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.tracklib.component.log.LogUtil;

/**
 * 安全行程相关的apollo配置
 */
public class SafeRideConfig {

    private static final String     TOGGLE_SAFE_RIDE = "tracks_safe_ride_toggle";

    private static final String     PARAM_ANALYSIS_DURATION = "analysis_duration_in_second";

    private static final String     PARAM_UPLOAD_CACHE_DURATION = "upload_cache_duration_in_second";

    private static final String     PARAM_LOC_ACCURACY = "loc_accuracy";

    private static final String     PARAM_SPEED_MIN = "speed_min_kmh";

    private static final String     PARAM_SPEED_MAX = "speed_max_kmh";

    private static final String     PARAM_SPEED_OVER = "speed_over_kmh";


    /**
     * These initial values match the second arguments passed in syncConfig, so an unsynced
     * instance uses the same numbers as the sync fallbacks.
     */
    private long analysisDurationInSecond = 10;

    private long cacheDurationInSecond = 300;

    private int locationAccuracy = 25;

    /**
     * Filled from the speed_min_kmh key; the validator uses it as the minimum average speed of a
     * window.
     */
    private int speedAvgKmh = 10;

    private int speedMaxKmh = 45;

    private int speedOverKmh = 30;

    /**
     * eager singleton
     */
    private final static SafeRideConfig sInstance = new SafeRideConfig();

    private SafeRideConfig() {
    }

    public static synchronized SafeRideConfig getInstance() {
        return sInstance;
    }


    public long getAnalysisDurationInSecond() {
        return analysisDurationInSecond;
    }

    public long getCacheDurationInSecond() {
        return cacheDurationInSecond;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }

    public int getSpeedAvg() {
        return speedAvgKmh;
    }

    public int getSpeedMax() {
        return speedMaxKmh;
    }

    public int getSpeedOver() {
        return speedOverKmh;
    }

    /**
     * Queries the toggle on every call rather than caching it, and returns false when no toggle is
     * found for the key.
     */
    public boolean isSafeRideAllow() {
        IToggle toggle = Apollo.o(TOGGLE_SAFE_RIDE);
        return toggle != null && toggle.a();
    }

    public void syncConfig() {
        LogUtil.info("SafeRideConfig", "syncConfig", "Sync config...");
        IToggle toggle = Apollo.o(TOGGLE_SAFE_RIDE);
        if (toggle != null && toggle.a()) {

            IExperiment experiment = toggle.c();

            if (experiment != null) {
                LogUtil.info("SafeRideConfig", "syncConfig", "Load " + experiment.h());

                analysisDurationInSecond = experiment.b(PARAM_ANALYSIS_DURATION, 10);
                cacheDurationInSecond = experiment.b(PARAM_UPLOAD_CACHE_DURATION, 300);
                locationAccuracy = experiment.b(PARAM_LOC_ACCURACY, 25);
                speedAvgKmh = experiment.b(PARAM_SPEED_MIN, 10);
                speedMaxKmh = experiment.b(PARAM_SPEED_MAX, 45);
                speedOverKmh = experiment.b(PARAM_SPEED_OVER, 30);
            } else {
                LogUtil.info("SafeRideConfig", "syncConfig", "Config not exists.");
            }

        }

    }



}
