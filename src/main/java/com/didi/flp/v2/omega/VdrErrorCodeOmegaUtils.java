/*
 * Holds the shared static state for VDR error-code reporting. Utils.reportVdrErrorCode reads the
 * four counters and the last report time, then resets both after each report window.
 */
package com.didi.flp.v2.omega;

import java.util.Arrays;

/**
 * vdr 算法状态错误
 */
public class VdrErrorCodeOmegaUtils {
    /**
     * 1000 × 60 × 15 = 900,000 ms, which is fifteen minutes of GPS time between reports.
     */
    public static final long REPORT_INTERVAL_MS = 1000L * 60 * 15;

    /**
     * GPS time of the last report window, compared against location time in Utils. At 0, the first
     * location whose time is at least 900,000 opens a window.
     */
    public static long lastReportTimeMs = 0;

    /**
     * Four counters. Utils sends them as normal, imu_time_big_jump, imu_not_fixed and
     * filter_check_failed, in index order 0 to 3.
     */
    public static int[] errorCounts = new int[4];

    /**
     * True as soon as any counter is above zero. Returns false when the array is null or all
     * counters are zero.
     */
    public static boolean hasErrorCount() {
        if (errorCounts != null) {
            for (int i = 0; i < errorCounts.length; i++) {
                if (errorCounts[i] > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Zeros every slot in place, so any code holding the array sees the reset.
     */
    public static void resetErrorCounts() {
        Arrays.fill(errorCounts, 0);
    }

    public static boolean hasReported = false;
}
