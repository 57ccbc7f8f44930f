package com.weltetor.didispeech.util;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.jni.BaseJni;

/**
 * Packs the audio the detector lets through for upload, with the device's compression library
 * set up for the session's sample rate.
 */
public class CompressUtil extends BaseJni {
    static {
        System.loadLibrary(SpeechConstant.COMPRESSION_LIB);
    }

    private final long handle;

    public CompressUtil(int sampleRate) {
        handle = init(sampleRate);
    }

    /** Packs size bytes of in into out; the packed length, or a negative error. */
    public int process(byte[] in, byte[] out, int size) {
        return process(handle, in, out, size);
    }

    /** Ends the stream: what the encoder still holds is dropped and it starts afresh. */
    public void flush() {
        flush(handle);
    }

    private static native long init(int sampleRate);

    private static native int process(long handle, byte[] in, byte[] out, int size);

    private static native void flush(long handle);
}
