/*
 * Names the native libraries to load and the sample rate, which also sets the capacity of the
 * reference ring buffer in RefBufferModel.
 */
package com.weltetor.didispeech.framework;

public interface SpeechConstant {
    /***
     * 离线识别so
     */
    String OFFLINE_ASR_LIB = "DDLocalOfflineAsr";

    String CPP_SHARED_LIB = "c++_shared";

    String COMPRESSION_LIB = "DDLocalCompression";

    String DNN_VAD_LIB = "DDLocalDnnVAD";

    String WAKE_LIB = "DDLocalWAKE";

    String ALG_LIB = "DDLocalALG";

    int SAMPLE_RATE = 32000;
}
