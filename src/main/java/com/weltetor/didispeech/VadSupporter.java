/*
 * Interfaces linking a voice-activity source to a consumer of its audio frames and speech status.
 */
package com.weltetor.didispeech;

public interface VadSupporter {
    interface VADProvider {
        void attachConsumer(VADConsumer vadModel);
    }

    interface VADConsumer {
        void onVadData(byte[] data, int vadRetCode, VadModel.SpeechStatus curStatus);
    }
}
