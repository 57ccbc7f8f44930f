package com.weltetor.didispeech;

import com.weltetor.didispeech.framework.Supporter;

import java.io.InputStream;

/**
 * Base of the VAD models: the recorder hands PCM frames in (onPcmData), the model's reading task
 * takes them from inputStream into buffer, and hands each chunk with its speech status to the
 * attached consumer. stop ends the stream, so a blocked read returns what is left.
 */
public abstract class VadModel implements Supporter.PcmConsumer, VadSupporter.VADProvider {

    public enum SpeechStatus {
        DEFAULT, READY, BEGIN, END, ERR
    }

    public final byte[] buffer;

    public final PcmPipe inputStream = new PcmPipe();

    public volatile boolean stopped = true;

    public volatile SpeechStatus status = SpeechStatus.DEFAULT;

    public VadSupporter.VADConsumer consumer;

    public Supporter.OnErrorListener errorListener;

    public VadModel(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    public abstract void start(String params);

    public void stop() {
        stopped = true;
        inputStream.close();
    }

    /** Stops and drops the audio not yet read. */
    public void release() {
        stop();
        inputStream.clear();
    }

    @Override
    public void attachConsumer(VadSupporter.VADConsumer vadConsumer) {
        this.consumer = vadConsumer;
    }

    public void setOnErrorListener(Supporter.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onPcmData(byte[] pcmData, int length) {
        inputStream.write(pcmData, length);
    }

    /** The frames written in, read in order; reads block until data comes or the pipe is closed. */
    public static final class PcmPipe extends InputStream {
        private byte[] data = new byte[0];
        private int start;
        private int end;
        private boolean closed;

        synchronized void write(byte[] pcm, int length) {
            if (closed || pcm == null || length <= 0) {
                return;
            }
            if (end + length > data.length) {
                byte[] grown = new byte[Math.max(2 * (end - start + length), 4096)];
                System.arraycopy(data, start, grown, 0, end - start);
                end -= start;
                start = 0;
                data = grown;
            }
            System.arraycopy(pcm, 0, data, end, length);
            end += length;
            notifyAll();
        }

        @Override
        public synchronized int read(byte[] out, int offset, int count) {
            while (start == end && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            if (start == end) {
                return -1;
            }
            int n = Math.min(count, end - start);
            System.arraycopy(data, start, out, offset, n);
            start += n;
            return n;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public synchronized int available() {
            return end - start;
        }

        @Override
        public synchronized void close() {
            closed = true;
            notifyAll();
        }

        synchronized void clear() {
            start = end = 0;
        }
    }
}
