/*
 * Upload listener attached by StartRecordRunnable. Successes are ignored and every failure is
 * logged. Error code 8 alone triggers resumeUploadTasks to retry pending uploads, and an exception
 * from that retry is logged and swallowed.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.model.RecordResult;

class StartRecordUploadListener implements AudioUploader.UploadListener {

    final StartRecordRunnable owner;

    StartRecordUploadListener(StartRecordRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RecordResult recordResult) { }


    @Override
    public void onFail(RecordResult recordResult, int errorCode, Throwable throwable) {
        SafetyOneAlarmFragment.logger.error("UploadListener  errorCode = " + errorCode, throwable);
        // Any other code, such as 3, is only logged.
        if (errorCode == 8) {
            try {
                AudioRecordManager.get().resumeUploadTasks();
                SafetyOneAlarmFragment.logger.error("retry uploadTask when request failed");
            } catch(Exception e) {
                SafetyOneAlarmFragment.logger.error("UploadListener retry uploadTask", e);
            }
        }
    }
}
