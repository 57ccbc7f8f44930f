package com.mivalio.alvilix.driver.component.tts;

/**
 * Told what became of one spoken message: it started, was spoken to the end, was cut off, or
 * failed (with the engine's error code).
 */
public interface TTSCallback {

    void onStart();

    void onFinish();

    void onStop();

    void onError(int code);
}
