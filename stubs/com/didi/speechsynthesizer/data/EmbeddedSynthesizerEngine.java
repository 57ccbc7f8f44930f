package com.didi.speechsynthesizer.data;

/**
 * Stand-in for the device's embedded text-to-speech engine (a native library that can't be had
 * here). Of it, only the model query is called: the real engine reads the language and speaker
 * of the model at the path. The stand-in has no model loaded, so it answers as the engine does
 * without one: an empty config, and its callers keep their defaults.
 */
public final class EmbeddedSynthesizerEngine {

    /** Where an engine writes the audio it synthesizes; 0 when written. */
    public interface Listener {
        int writeWithCallback(byte[] payload);
    }

    private EmbeddedSynthesizerEngine() {
    }

    public static String getModelConfig(String modelPath) {
        return "";
    }
}
