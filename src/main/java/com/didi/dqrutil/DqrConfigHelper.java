/*
 * Process-wide access to the decode settings. setConfig stores one DqrDecodeConfig on a single
 * shared instance, and each static getter reads it into a local and falls back to fixed defaults
 * when none is set. Some getters also replace out-of-range values, while others pass the
 * configured value through unchecked.
 */
package com.didi.dqrutil;

import com.didi.dqr.qrcode.detector.BestPatternMethodEnum;

public class DqrConfigHelper {

    public DqrDecodeConfig config;


    public static boolean isEnabled() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config != null && config.isEnabled();
    }

    /**
     * Falls back to 1 both without a config and for a configured value of zero or below; for
     * example, -0.5 gives 1.
     */
    public static float getScaleFactor() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        if (config == null) {
            return 1;
        }
        float scaleFactor = config.getScaleFactor();
        return scaleFactor > 0 ? scaleFactor : 1;
    }

    /**
     * Defaults differ by case: no config gives 20, but a configured value of zero or less gives 4.
     */
    public static int getMinPatternSize() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        if (config == null) {
            return 20;
        }
        int minPatternSize = config.getMinPatternSize();
        return minPatternSize <= 0 ? 4 : minPatternSize;
    }

    public static int getPatternSampleCount() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        if (config == null) {
            return 3;
        }
        int sampleCount = config.getPatternSampleCount();
        return sampleCount > 0 ? sampleCount : 3;
    }

    /**
     * No config gives 3, while a configured count of zero or below gives 4.
     */
    public static int getRetryCount() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        if (config == null) {
            return 3;
        }
        int retryCount = config.getRetryCount();
        return retryCount <= 0 ? 4 : retryCount;
    }

    public static boolean isDebugMode() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config != null && config.isDebugMode();
    }

    /**
     * Unlike the validated getters, this and the other pass-through getters return whatever the
     * config holds, including zero or negative values.
     */
    public static int getMaxCandidates() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 10 : config.getMaxCandidates();
    }

    public static boolean isMultiThreaded() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config != null && config.isMultiThreaded();
    }

    public static int getThreadNum() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 1 : config.getThreadNum();
    }

    /**
     * Defaults to true when no config is set, as do crop and auto completion; the other boolean
     * getters default to false.
     */
    public static boolean isFastScanEnabled() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null || config.isFastScanEnabled();
    }

    public static boolean isTrackingEnabled() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config != null && config.isTrackingEnabled();
    }

    public static int getSearchRange() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 15 : config.getSearchRange();
    }

    /**
     * Uses 0.4 when no config is set or the configured threshold is not positive.
     */
    public static float getThreshold() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        if (config == null) {
            return 0.4f;
        }
        float threshold = config.getThreshold();
        return threshold > 0 ? threshold : 0.4f;
    }

    /**
     * Maps a stored ordinal to the enum, treating a missing config as -1. Any ordinal below zero
     * or at least the number of constants, for example -1, gives TYPE_MIX.
     */
    public static BestPatternMethodEnum getBestPatternMethod() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        int bestPatternOrdinal = config != null ? config.getBestPatternMethodOrdinal() : -1;
        if (bestPatternOrdinal < 0 || bestPatternOrdinal >= BestPatternMethodEnum.values().length) {
            return BestPatternMethodEnum.TYPE_MIX;
        }
        return BestPatternMethodEnum.values()[bestPatternOrdinal];
    }

    public static boolean isCropEnabled() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null || config.isCropEnabled();
    }

    public static int getDecodeMode() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 1 : config.getDecodeMode();
    }

    public static boolean isAutoCompleteEnabled() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null || config.isAutoCompleteEnabled();
    }

    public static float getTimeoutSeconds() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 10 : config.getTimeoutSeconds();
    }

    public static boolean isLegacyMode() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config != null && config.isLegacyMode();
    }

    public static int getRetryTimes() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 0 : config.getRetryTimes();
    }

    public static int getExtraRetries() {
        DqrDecodeConfig config = InstanceHolder.instance.config;
        return config == null ? 0 : config.getExtraRetries();
    }

    /**
     * The shared instance is created when this holder class is first used. The field is public and
     * non-final, so any code can replace it.
     */
    public static class InstanceHolder {
        public static DqrConfigHelper instance = new DqrConfigHelper();
    }

    private DqrConfigHelper() {
    }

    /**
     * Replaces the config seen by all static getters; passing null restores every default.
     */
    public static void setConfig(DqrDecodeConfig dqrDecodeConfig) {
        InstanceHolder.instance.config = dqrDecodeConfig;
    }

}
