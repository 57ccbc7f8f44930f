package com.didichuxing.omega.sdk.perfromacedetect;

/** What the performance detection samples, how often, and its limits (percent). */
public class PerfomaceDetectConfig {
    public static final long DEFAULT_DETECT_INTERVAL = 60000L;
    public static final int DEFAULT_MAX_CPU_USAGE = 80;
    public static final int DEFAULT_MAX_MEM_USAGE = 80;
    public static final int DEFAULT_CPU_OVERLOAD_COUNT = 3;

    public long trackInterval = DEFAULT_DETECT_INTERVAL;
    public boolean cpuMonitorEnable;
    public boolean memMonitorEnable;
    public int maxCpuUsage = DEFAULT_MAX_CPU_USAGE;
    public int maxMemUsage = DEFAULT_MAX_MEM_USAGE;
    /** Samples over the CPU limit in a row that make an overload. */
    public int cpuOverloadCount = DEFAULT_CPU_OVERLOAD_COUNT;
}
