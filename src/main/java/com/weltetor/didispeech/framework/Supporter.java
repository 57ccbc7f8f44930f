/*
 * Declares the contracts for pushing PCM audio from one provider to many consumers, and for
 * registering listeners that report errors by code and message.
 */
package com.weltetor.didispeech.framework;

public interface Supporter {

    interface PcmProvider {
        /**
         * Interface fields are implicitly static and final, so every implementation shares this
         * one pair of 320-byte arrays; AudioRecordMode reuses them for each processed frame.
         */
        byte[] FRAME_BUFFER = new byte[320];
        byte[] PROCESSED_BUFFER = new byte[320];

        void addConsumer(PcmConsumer consumer);

        void removeConsumer(PcmConsumer consumer);

        void writePcm(byte[] src, int len);
    }

    interface PcmConsumer {
        void onPcmData(byte[] pcmData, int length);
    }

    int PCM_FRAME_SIZE = 320;

    interface OnErrorListener {
        void onError(int code, String message);
    }

    interface ErrorObservable {
        void addErrorListener(OnErrorListener listener);
    }

}
