package com.weltetor.didispeech.framework.record;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.utils.CircleDataBuffer;

import java.io.IOException;

/**
 * Audio the app records itself and pushes in (another recorder holds the microphone): it waits in
 * a ring of one second, and the oldest audio is dropped when the reader falls behind.
 */
public class OutsideRecordInput extends RecordInputStream {

    public final CircleDataBuffer buffer = new CircleDataBuffer(SpeechConstant.SAMPLE_RATE);

    @Override
    public int getInputSize() {
        return SpeechConstant.SAMPLE_RATE;
    }

    @Override
    public void write(byte[] src, int offset, int len) throws IOException {
        buffer.getOutputStream().write(src, offset, len);
    }

    @Override
    public int read(byte[] bytes, int offset, int len) throws IOException {
        return buffer.getInputStream().read(bytes, offset, len);
    }

    @Override
    public void release() {
        buffer.clear();
        buffer.releaseStreams();
    }
}
