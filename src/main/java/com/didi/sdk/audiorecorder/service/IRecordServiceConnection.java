/*
 * Extends the record service contract with a configuration update and names two connection modes
 * as source-only int constants.
 */
package com.didi.sdk.audiorecorder.service;

import androidx.annotation.IntDef;

import com.didi.sdk.audiorecorder.AudioRecordContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IRecordServiceConnection extends IRecordService {
    /**
     * 更新录音配置
     * @param extraInfo
     * @param recordContext
     */
    void updateRecordContext(String extraInfo, AudioRecordContext recordContext);

    @IntDef({ConnectionMode.MAIN_PROCESS, ConnectionMode.MULTI_PROCESS})
    @Retention(RetentionPolicy.SOURCE)
    @interface ConnectionMode {
        int MAIN_PROCESS = 0;
        int MULTI_PROCESS = 1;
    }
}
