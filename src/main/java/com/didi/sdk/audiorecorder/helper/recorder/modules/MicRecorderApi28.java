package com.didi.sdk.audiorecorder.helper.recorder.modules;

import com.didi.sdk.audiorecorder.helper.recorder.MicRecorder;

/**
 * The microphone recorder (AudioRecord at 16 kHz, resampled to 8 kHz) as the PCM recorder.
 */
public class MicRecorderApi28 extends MicRecorder implements PcmRecorder {
}
