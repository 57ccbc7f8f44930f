/*
 * Supplies the PCM recorder: create ignores its AudioRecordContext argument and returns a new
 * MicRecorderApi28 on every call.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.modules.MicRecorderApi28;
import com.didi.sdk.audiorecorder.helper.recorder.modules.PcmRecorder;

/**
 * Create PcmRecorder
 */
class PcmRecorderFactory {

    public PcmRecorderFactory() {
    }

    public PcmRecorder create(AudioRecordContext context) {
        return new MicRecorderApi28();
    }
}
