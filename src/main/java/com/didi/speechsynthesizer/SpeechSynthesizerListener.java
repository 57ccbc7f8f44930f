package com.didi.speechsynthesizer;

import com.didi.speechsynthesizer.publicutility.SpeechError;

/**
 * Callbacks of one synthesize-and-speak run, in the order a run reports them: onStartWorking,
 * onSpeechStart, onNewDataArrive/onSpeechProgressChanged, onSynthesizeFinish, onSpeechFinish.
 * A run ends with exactly one of onSpeechFinish, onCancel or onError.
 */
public interface SpeechSynthesizerListener {

    void onStartWorking(SpeechSynthesizer speechSynthesizer);

    void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer);

    void onSpeechStart(SpeechSynthesizer speechSynthesizer);

    void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, byte[] bytes, int progress);

    void onSpeechFinish(SpeechSynthesizer speechSynthesizer);

    void onError(SpeechSynthesizer speechSynthesizer, SpeechError error);

    void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, boolean last);

    void onSpeechPause(SpeechSynthesizer speechSynthesizer);

    void onSpeechResume(SpeechSynthesizer speechSynthesizer);

    void onCancel(SpeechSynthesizer speechSynthesizer);
}
