package com.didi.sdk.audiorecorder;

/**
 * The AMR-NB encoder of the device library {@code amrcodec}: 8 kHz 16-bit mono PCM in 20 ms
 * frames (320 bytes) to AMR frames. One encoder per helper, until it is closed.
 */
public class AmrHelper {

    static {
        System.loadLibrary("amrcodec");
    }

    private long mHandle;

    public AmrHelper() {
        mHandle = nativeInit();
    }

    /** Encodes one PCM frame into {@code amr}; the count of AMR bytes written (0 or less: none). */
    public synchronized int convert(byte[] pcm, byte[] amr) {
        if (mHandle == 0) {
            return -1;
        }
        return nativeEncode(mHandle, pcm, amr);
    }

    public synchronized boolean isClosed() {
        return mHandle == 0;
    }

    public synchronized void close() {
        if (mHandle != 0) {
            nativeRelease(mHandle);
            mHandle = 0;
        }
    }

    private static native long nativeInit();

    private static native int nativeEncode(long handle, byte[] pcm, byte[] amr);

    private static native void nativeRelease(long handle);
}
