/*
 * Starts audio recording through AudioRecordManager. On the first run it configures the manager
 * (business alias, duration, error and upload listeners) and sets fragment.mInitial so later runs
 * skip that setup. Every run then calls startRecord, and any exception is logged rather than
 * thrown.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.audiorecorder.AudioRecordManager;

class StartRecordRunnable implements Runnable {

    final SafetyOneAlarmFragment fragment;

    StartRecordRunnable(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // mInitial lives on the fragment, so the setup happens once per fragment, not once per
            // runnable.
            if (!fragment.mInitial) {
                AudioRecordManager.get().setBusinessAlias("flash");
                AudioRecordManager.get().setDurationChangedListener(new SafetyOneAlarmFragment.RecordListener(fragment));
                AudioRecordManager.get().setOnErrorListener(new SafetyOneAlarmFragment.RecordErrorListener(fragment));
                AudioRecordManager.get().setUploadListener(new StartRecordUploadListener(StartRecordRunnable.this));
                // Set only after all listeners are attached; if a setter throws, mInitial stays
                // false and the setup is tried again on the next run.
                fragment.mInitial = true;
                SafetyOneAlarmFragment.logger.info("AudioRecordManager.get().setBusinessAlias()");
            }
            AudioRecordManager.get().startRecord();
            SafetyOneAlarmFragment.logger.info("AudioRecordManager.get().startRecord()");
        } catch (Exception e) {
            SafetyOneAlarmFragment.logger.error("AudioRecordManager.get().startRecord()", e);
        }
    }
}
