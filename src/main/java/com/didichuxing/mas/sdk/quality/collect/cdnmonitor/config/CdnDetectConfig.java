package com.didichuxing.mas.sdk.quality.collect.cdnmonitor.config;

/**
 * CDN 探测配置
 */
public class CdnDetectConfig {

    /**
     * 默认探测任务数量
     */
    public static final int DEFAULT_MAX_COUNT = 10;
    public static final int DEFAULT_SAMPLE_COUNT = 5;

    // 默认探测配置
    public static long detectIntervalMs = 24 * 60 * 60 * 1000;  // 默认每次探测间隔 1 天
    public static int maxDetectCount = DEFAULT_MAX_COUNT;       // 默认最大探测任务数量为 DEFAULT_MAX_COUNT 个
    public static int detectRetryCount = 1;                     // 默认探测重试次数
    // 默认上报配置
    public static long reportIntervalMs = 24 * 60 * 60 * 1000;  // 默认上报时间间隔 1 天
    public static int reportBatchSize = DEFAULT_MAX_COUNT;      // 默认上报批量大小 DEFAULT_MAX_COUNT 条
    public static int reportThreshold = 1;
    // 开关配置
    public static boolean enabled = true;                       // 默认探测开关
    public static boolean debugMode = false;                    // 默认关闭调试开关
    /** Probes of each job in one detection. */
    public static int sampleCount = DEFAULT_SAMPLE_COUNT;
    /** Detect only on the day's first start. */
    public static boolean detectOnlyFirstStartPerDay = true;
}
