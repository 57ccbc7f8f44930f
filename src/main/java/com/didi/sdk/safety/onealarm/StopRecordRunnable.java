/*
 * Stops audio recording and then resumes upload tasks. Both calls share one try block, so if
 * stopRecord throws, resumeUploadTasks is skipped and only the error is logged.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.audiorecorder.AudioRecordManager;

class StopRecordRunnable implements Runnable {

    final SafetyOneAlarmFragment fragment;

    StopRecordRunnable(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        try {
            AudioRecordManager.get().stopRecord();
            AudioRecordManager.get().resumeUploadTasks();
            SafetyOneAlarmFragment.logger.info("AudioRecordManager.get().stopRecord() & resumeUploadTasks");
        } catch (Exception e) {
            SafetyOneAlarmFragment.logger.error("AudioRecordManager.get().stopRecord() & resumeUploadTasks", e);
        }
    }
}
