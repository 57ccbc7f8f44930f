/*
 * Runnable that, when run, either stops recording on the listener's fragment once elapsed
 * milliseconds reach the cap, or shows the elapsed time in its recording-time text.
 */
package com.didi.sdk.safety.onealarm;

class RecordTimeUpdater implements Runnable {
    final SafetyOneAlarmFragment.RecordListener listener;
    final int elapsed;

    RecordTimeUpdater(SafetyOneAlarmFragment.RecordListener listener, int elapsed) {
        this.listener = listener;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        // The fragment is held weakly, so it may already be gone; the task then does nothing.
        SafetyOneAlarmFragment mFragment = listener.mWeakRef.get();
        if (mFragment != null) {
            // Recording is capped at three hours; otherwise show the elapsed time
            if (elapsed >= 3 * 3600 * 1000) {
                mFragment.performStopRecord();
            } else {
                // Elapsed is in milliseconds, so 90500 becomes 90 seconds before formatting.
                mFragment.mRecordingTime.setText(SafetyOneAlarmFragment.second2Min(elapsed / 1000));
            }
        }
    }
}
