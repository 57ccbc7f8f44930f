/*
 * Forwards recording commands from scripts to the RecordManager singleton. initRecord installs a
 * user config whose getters read the given RecordParam on every call. The manager therefore sees
 * the values from the most recent non-null initRecord. Every other method forwards a single call
 * and keeps no state.
 */
package com.didi.alvilix.hummer.component;

import com.didi.alvilix.record.RecordConfig;
import com.didi.alvilix.record.RecordManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * 录音组件，调用转发给RecordManager
 */
@Component("Recorder")
public class HMRecord {

    /**
     * Filled from script JSON; a field left out keeps its Java default, 0 for orderId and null for
     * the strings.
     */
    public class RecordParam {
        public long orderId;
        public String userId;
        public String token;
        public String userPhone;
    }

    @JsMethod("initRecord")
    public void initRecord(final RecordParam recordParam) {
        // A null param leaves any previously installed user config in place.
        if (recordParam == null) {
            return;
        }
        // The anonymous config keeps a reference to recordParam, so each getter reads the param's
        // current value instead of a copy.
        RecordManager.getInstance().setUserConfig(new RecordConfig.IUserConfig() {
            @Override
            public String getToken() {
                return recordParam.token;
            }

            @Override
            public String getUserId() {
                return recordParam.userId;
            }

            @Override
            public String getUserPhone() {
                return recordParam.userPhone;
            }

            @Override
            public long getOrderId() {
                return recordParam.orderId;
            }
        });
    }

    @JsMethod("startRecord")
    public void startRecord() {
        RecordManager.getInstance().startRecord();
    }

    @JsMethod("pauseRecord")
    public void pauseRecord() {
        RecordManager.getInstance().pauseRecord();
    }

    @JsMethod("resumeRecord")
    public void resumeRecord() {
        RecordManager.getInstance().resumeRecord();
    }

    @JsMethod("stopRecord")
    public void stopRecord() {
        RecordManager.getInstance().stopRecord();
    }

    //延时录音停止
    @JsMethod("stopRecordDelay")
    public void stopRecordDelay(long delayTime) {
        // The delay is passed through unchanged; a missing script argument arrives as 0.
        RecordManager.getInstance().stopRecordDelay(delayTime);
    }

    @JsMethod("uploadAllRecord")
    public void uploadAllRecord() {
        // The script name uploadAllRecord maps to RecordManager.uploadRecord.
        RecordManager.getInstance().uploadRecord();
    }

    @JsMethod("isRecording")
    public boolean isRecording() {
        return RecordManager.getInstance().isRecording();
    }
}
