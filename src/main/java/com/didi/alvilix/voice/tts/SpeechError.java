/*
 * A code and message pair passed to playback error callbacks.
 */
package com.didi.alvilix.voice.tts;

public interface SpeechError {

    int getCode();

    String getMessage();
}
