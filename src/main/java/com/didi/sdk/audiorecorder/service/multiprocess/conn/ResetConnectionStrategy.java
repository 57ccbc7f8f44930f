/*
 * Limits reconnects of the record service task on silence errors: each call is timestamped, and
 * the task is reconnected only if recent calls were not all close together.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.SystemClock;

class ResetConnectionStrategy {
    private static final int MAX_RESET_COUNT = 3;
    private static final int MIN_RESET_INTERVAL = 18;

    private MultiProcessRecordServiceConnection.ServiceConnectTask mConnectServiceTask;
    /**
     * Newest timestamp sits at index 0; four slots give three intervals to check.
     */
    private final long[] RESET_TIME_POINTS = new long[MAX_RESET_COUNT + 1];

    public ResetConnectionStrategy(MultiProcessRecordServiceConnection.ServiceConnectTask task) {
        mConnectServiceTask = task;
    }

    private boolean shouldHandleException() {
        // 最近几次重置的间隔都小于18秒时，不再重置
        System.arraycopy(RESET_TIME_POINTS, 0, RESET_TIME_POINTS, 1, RESET_TIME_POINTS.length - 1);
        RESET_TIME_POINTS[0] = SystemClock.elapsedRealtime();
        // Example: calls at 100, 105, 110 and 115 s give three 5 s gaps, so false; any gap of 18 s
        // or more, or an empty slot, allows a reset.
        for (int i = 0; i < RESET_TIME_POINTS.length - 1; i++) {
            long current = RESET_TIME_POINTS[i];
            long previous = RESET_TIME_POINTS[i + 1];
            if (current == 0 || previous == 0) {
                return true;
            }
            if ((current - previous) >= (MIN_RESET_INTERVAL * 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The call is timestamped even when the reset is skipped, so skipped calls still count toward
     * later checks.
     */
    public void handleSilenceException() {
        if (shouldHandleException()) {
            mConnectServiceTask.disconnect();
            mConnectServiceTask.connect();
        }
    }
}
