package com.weltetor.didispeech.wake;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.jni.BaseJni;

/**
 * The device's wake-word engine. It is loaded with its config file, takes PCM frames with
 * process, and answers the wake word it heard in them (empty or null when none).
 */
public class WakeUpJni extends BaseJni {
    static {
        System.loadLibrary(SpeechConstant.WAKE_LIB);
    }

    /** Loads the engine with the config at the path; 0 on success. */
    public static synchronized native int init(String configPath);

    public static synchronized native String process(byte[] data, int len);

    public static synchronized native void reset();

    public static synchronized native void release();
}
