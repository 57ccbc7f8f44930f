/*
 * Mutable static settings for socket traffic collection: the record field names, memory and disk
 * cache limits and intervals, and switches. Fields are not final, so other code may change them at
 * run time.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config;

public class SocketConfig {

    /**
     * These match the fields recordTraffic reads from each record.
     */
    public static final String[] uploadKeys = {"tls", "ver", "seqid", "time", "up", "down", "type"};
    public static final String[] summaryKeys = {"tls", "ver", "ec", "ct", "fct", "cfc"};

    public static int memoryMaxCount = 1500;
    /**
     * Durations are in milliseconds: 60 * 1000 is one minute and 600 * 1000 is ten minutes.
     */
    public static long memoryFlushIntervalMs = 60 * 1000;
    public static long memoryExpireMs = 600 * 1000;
    /**
     * 60 * 24 * 60 * 1000 = 86,400,000 ms, one day.
     */
    public static long memoryPurgeMs = 60 * 24 * 60 * 1000;
    public static boolean memoryEnabled = true;
    /**
     * While false, uploadEventImmediately returns at once.
     */
    public static boolean immediateUpload = false;

    public static boolean diskCacheEnabled = false;

    public static long diskFlushIntervalMs = 60 * 1000;
    public static int diskMaxCount = 1500;
    public static long diskExpireMs = 600 * 1000;
    public static long diskPurgeMs = 60 * 24 * 60 * 1000;
    /**
     * Checked by the upload task after each send.
     */
    public static boolean diskUploadEnabled = true;

    /** Whether socket transactions (traffic) and connections are recorded (the plug-in's toggles). */
    public static volatile boolean SWITCH_SOCKET_TRANSACTION_STAT = false;
    public static volatile boolean SWITCH_SOCKET_CONNECTION_STAT = false;
    /** Traffic summaries uploaded a day at most. */
    public static int maxUploadPerDay = 24;
}
