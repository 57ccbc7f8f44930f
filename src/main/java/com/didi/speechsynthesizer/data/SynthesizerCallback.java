package com.didi.speechsynthesizer.data;

/**
 * Told of the synthesized audio as it is written: the utterance's id (null when unknown), the
 * audio, and whether it is the utterance's last piece.
 */
public interface SynthesizerCallback {
    void onWritten(String uuid, byte[] audio, boolean isLast);
}
