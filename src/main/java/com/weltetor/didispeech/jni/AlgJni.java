package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.jni.BaseJni;

/**
 * The device's audio processing library (echo cancellation against the reference audio the app
 * plays, noise suppression at the given level).
 */
public class AlgJni extends BaseJni {
    static {
        System.loadLibrary(SpeechConstant.ALG_LIB);
    }

    public static native int init();

    public static native int reset();

    /**
     * Processes one frame of len bytes of recorded audio against the same length of reference
     * audio; the result goes to out and its length to outLength[0] (0: no output for this frame).
     */
    public static native int process(byte[] in, byte[] ref, int len, byte[] out, int[] outLength, int level);
}
