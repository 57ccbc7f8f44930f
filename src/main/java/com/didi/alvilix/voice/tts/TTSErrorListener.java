/*
 * Receives the text that failed and the engine's error code.
 */
package com.didi.alvilix.voice.tts;

public interface TTSErrorListener {

    void onError(String text, int code);
}
