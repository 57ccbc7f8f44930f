package com.didi.speechsynthesizer.data;

/**
 * A synthesizer: it speaks a text into its sink (the queue the player takes from).
 */
public interface SynthesizerApi {

    /** Drops what is still queued and speaks the text, the utterance named by uuid. */
    void start(String text, String uuid);

    void cancel();

    void setCallback(SynthesizerCallback callback);

    void release();

    /** The engine's parameters as JSON; 0 when taken. */
    int setParameter(String params);

    int setEnabled(boolean enable);

    void setMuted(boolean isMuted);

    DataProvider getSink();
}
