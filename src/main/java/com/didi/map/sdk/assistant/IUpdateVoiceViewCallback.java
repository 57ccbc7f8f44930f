package com.didi.map.sdk.assistant;

/**
 * What the assistant's engine tells the voice view: wake-ups, the microphone permission, the
 * listening, partial text, loudness and count-down, and the intent being worked out.
 */
public interface IUpdateVoiceViewCallback {

    void wakeUp(boolean manual, IHintSoundPlayDone hintPlayDone);

    void audioPermissionForbidden(boolean forbidden);

    void audioPermissionForbiddenInCallState(boolean forbidden);

    void thinkingIntent(String intent, String sid);

    void readyToListening();

    void updatePartialResult(String text);

    void updateWaveVal(float val);

    void onCountDownTick(int second);

    void closeVoiceView();

    /** Whether a page shows the assistant at the moment. */
    boolean hasActiveUiListener();
}
