package com.didichuxing.omega.sdk.trafficstat.config;

/** Settings of the app's traffic statistics (the toggle omega_generic_traffic_stat). */
public class TrafficConfig {
    public static final int DEFAULT_MAX_UPLOAD_LIMIT_PER_DAY = 24;

    public static volatile boolean SWITCH_TRAFFIC_GENERAL_STAT = false;
    /** How often (ms) the app's traffic is sampled. */
    public static volatile long TRAFFIC_STAT_INTERVAL = 60000L;
    /** Samples summed into one report. */
    public static volatile long TRAFFIC_UOLOAD_INTERVAL = 10L;
    public static volatile int MAX_UPLOAD_LIMIT_PER_DAY = DEFAULT_MAX_UPLOAD_LIMIT_PER_DAY;
}
