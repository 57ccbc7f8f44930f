/*
 * Singleton pipe that carries reference audio from AudioRecordMode.writeRefBuffer to its
 * processing loop, backed by a CircleDataBuffer sized by SAMPLE_RATE. resetPipe empties the ring
 * and caches its output and input streams in the public fields. writeBuffer, readBufferRange and
 * closeStreams all use those cached fields, which are null until resetPipe has run.
 */
package com.weltetor.didispeech.framework.model;

import com.weltetor.didispeech.framework.SpeechConstant;
import com.weltetor.didispeech.framework.utils.CircleDataBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RefBufferModel {
    public final CircleDataBuffer pipeBuffer = new CircleDataBuffer(SpeechConstant.SAMPLE_RATE);

    public OutputStream outputStream;

    public InputStream inputStream;

    public static RefBufferModel getInstance() {
        return RefBufferHolder.instance;
    }

    public InputStream getInputStream() {
        return pipeBuffer.getInputStream();
    }

    public OutputStream getOutputStream() {
        return pipeBuffer.getOutputStream();
    }

    public void closeStreams() throws IOException {
        outputStream.close();
        inputStream.close();
    }

    public void resetPipe() {
        pipeBuffer.clear();
        outputStream = getOutputStream();
        inputStream = getInputStream();
    }

    public int readBuffer(byte[] refBuffer) throws IOException {
        // Asks for the whole array and returns the stream's count, which may be smaller than the
        // array.
        return readBufferRange(refBuffer, 0, refBuffer.length);
    }

    public int readBufferRange(byte[] refBuffer, final int start, final int len) throws IOException {
       return inputStream.read(refBuffer, start, len);
    }


    /**
     * Empties the ring but keeps the cached streams, unlike resetPipe.
     */
    public void clearBuffer() {
        pipeBuffer.clear();
    }

    public void writeBuffer(byte[] src, final int start, final int len) throws IOException {
        outputStream.write(src, start, len);
    }

    public static final class RefBufferHolder {
        public static RefBufferModel instance = new RefBufferModel();
    }
}
