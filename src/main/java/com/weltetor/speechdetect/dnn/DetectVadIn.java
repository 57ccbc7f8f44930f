/*
 * Callbacks for detector output: audio chunks with a speech status, and numbered errors with a
 * cause.
 */
package com.weltetor.speechdetect.dnn;

import com.didi.speech.newAsr.VadInputStream;

public interface DetectVadIn {

    interface VADConsumer {
        void onVadData(byte[] data, int size, VadInputStream.SpeechStatus status);
    }

    interface OnErrorListener {
        void onError(int error, String cause);
    }
}
