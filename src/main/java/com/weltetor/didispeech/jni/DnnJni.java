package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.jni.BaseJni;

/**
 * The device's neural voice activity detector. Audio goes in with sendData, the detector's state
 * (0 silence, 1 or 2 speech, 3 no speech, 6 speech ended) is read with getState, and the audio it
 * lets through comes out with getData.
 */
public class DnnJni extends BaseJni {
    static {
        System.loadLibrary(SpeechConstant.DNN_VAD_LIB);
    }

    /** Loads the detector with the given config; 0 on success. */
    public native int init(String config);

    /** The most bytes one getData call can return, asked for with the caller's read size. */
    public native int getFrameLength(int size);

    public native void reset();

    public native int sendData(byte[] data, int len);

    public native int getState();

    /** Copies up to len bytes of detected audio into out; the count, or a negative error. */
    public native int getData(byte[] out, int len);

    public native void release();
}
