/*
 * Playback lifecycle events for one content item: start, finish, stop and error.
 */
package com.didi.alvilix.voice.tts;

public interface TtsPlayStateCallback {

    void onPlayStart();

    void onPlayFinish();

    void onPlayStop();

    void onPlayError(SpeechError e);
}
