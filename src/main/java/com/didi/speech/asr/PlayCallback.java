package com.didi.speech.asr;

/**
 * Told when a prompt sound has finished (or could not be played).
 */
public interface PlayCallback {
    void onPlayFinished();
}
