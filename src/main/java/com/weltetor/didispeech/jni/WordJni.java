package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.jni.BaseJni;

/**
 * The device's offline word recogniser. It is loaded with its resource file; recognize takes PCM
 * and answers the words recognised so far (empty when none), isEnd closing the utterance.
 */
public class WordJni extends BaseJni {
    static {
        System.loadLibrary(SpeechConstant.OFFLINE_ASR_LIB);
    }

    /** Loads the recogniser with the resource at the path; 0 on success. */
    public static synchronized native int init(String resourcePath);

    public static synchronized native String recognize(byte[] data, int len, boolean isEnd);

    public static synchronized native void release();
}
