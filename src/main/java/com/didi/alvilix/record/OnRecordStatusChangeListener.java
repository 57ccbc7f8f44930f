/*
 * Callback that receives each new recording status value from RecordStatus.
 */
package com.didi.alvilix.record;

/**
 * 录音状态变化回调
 */
public interface OnRecordStatusChangeListener {
    void onRecordStatusChanged(@RecordStatus int status);
}
