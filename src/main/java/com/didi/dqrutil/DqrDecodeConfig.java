/*
 * Contract for supplying decode settings, installed through DqrConfigHelper.setConfig. The helper
 * reads every value through its static getters and substitutes defaults for some values that are
 * missing or out of range.
 */
package com.didi.dqrutil;

public interface DqrDecodeConfig {

    boolean isEnabled();

    float getScaleFactor();

    int getMinPatternSize();

    int getPatternSampleCount();

    int getRetryCount();

    boolean isDebugMode();

    int getMaxCandidates();

    boolean isMultiThreaded();

    int getThreadNum();

    boolean isFastScanEnabled();

    boolean isTrackingEnabled();

    boolean isCropEnabled();

    int getBestPatternMethodOrdinal();

    float getThreshold();

    int getDecodeMode();

    boolean isAutoCompleteEnabled();

    float getTimeoutSeconds();

    boolean isLegacyMode();

    int getRetryTimes(); // retry times

    int getSearchRange(); // search range

    int getExtraRetries();

}
