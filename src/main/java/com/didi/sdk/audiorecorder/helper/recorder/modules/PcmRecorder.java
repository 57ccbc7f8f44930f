package com.didi.sdk.audiorecorder.helper.recorder.modules;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

/**
 * The microphone side of the recorder: switched on and off, reporting its errors, feeding 8 kHz
 * and 16 kHz PCM to its consumers.
 */
public interface PcmRecorder extends Supporter.OnOffSwitcher, Supporter.ErrorObservable,
        Supporter.Pcm8kProvider, Supporter.Pcm16kProvider {
}
