/*
 * A fixed-size ring buffer that one side fills through an OutputStream and another drains through
 * an InputStream, both backed by the synchronized write2 and read2. writeIndex and readCursor are
 * running byte counts, and the array slot is the count modulo the buffer length. Closing the
 * output stream sets the shared closed flag, which drops later writes and turns an empty read into
 * -1.
 */
package com.weltetor.didispeech.framework.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * data buffer
 */

public class CircleDataBuffer {
    public byte[] buffer;

    /**
     * Bytes written since the last clear or overflow reset; read2 compares it with readIndex to
     * find how many bytes are pending.
     */
    public volatile int writeIndex;
    public volatile int readIndex;
    public volatile int readCursor; // read cursor of the buffer
    public volatile boolean closed;

    public OutputStream outputStream;
    public InputStream inputStream;

    public CircleDataBuffer(int size) {
        buffer = new byte[size];
    }

    public InputStream getInputStream() {
        synchronized (this) {
            if (inputStream == null) {
                inputStream = new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public int read(byte[] bytes, int offset, int len) throws IOException {
                        // read2 returns 0 instead of blocking when nothing is pending, so -1 is
                        // reported only once the writer has closed and the buffer is drained.
                        final int result = read2(bytes, offset, len);
                        if (closed && result == 0) {
                            return -1;
                        }

                        return result;
                    }
                };
            }
        }

        return inputStream;
    }

    public OutputStream getOutputStream() {
        synchronized (this) {
            if (outputStream == null) {
                outputStream = new OutputStream() {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        closed = true;
                    }

                    @Override
                    public void write(int oneByte) throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void write(byte[] buffer, int offset, int count) {
                        if (closed) {
                            return;
                        }

                        write2(buffer, offset, count);
                    }
                };
            }

            return outputStream;
        }
    }

    /**
     * Zeroes the data and resets the counters and closed flag; the stream objects are kept, and
     * only releaseStreams makes the getters build new ones.
     */
    public void clear() {
        Arrays.fill(buffer, (byte) 0);
        writeIndex = 0;
        readIndex = 0;
        readCursor = 0;
        closed = false;
    }

    public void releaseStreams() {
        outputStream = null;
        inputStream = null;
    }

    public final int read2(byte[] bytes, int start, int len) {
        synchronized (this) {
            // When the writer has lapped the buffer before the first read, reading starts at the
            // oldest byte still held: with size 8 and writeIndex 11, readCursor becomes 3.
            if (this.writeIndex > buffer.length && this.readCursor == 0) {
                this.readCursor = this.writeIndex - buffer.length;
                this.readIndex = this.readCursor;
            }

            if (this.writeIndex < this.readIndex) {
                return 0;
            }

            int toRead = Math.min(len, this.writeIndex - this.readIndex); // buffer may overrun
            for (int i = 0; i < toRead; i++) {
                bytes[start + i] = this.buffer[this.readCursor++ % this.buffer.length];
            }

            this.readIndex = this.readCursor;
            return toRead > 0 ? toRead : 0;
        }
    }

    public final void write2(byte[] buffer, int start, int count) {
        synchronized (this) {
            // May write to the end, and write to the start again
            int firstWrite = Math.min(count, this.buffer.length - this.writeIndex % this.buffer.length);
            int secondWrite = count - firstWrite;

            // Example: size 8, writeIndex 6 and count 5 give firstWrite 2 into slots 6 and 7 and
            // secondWrite 3 into slots 0 to 2, leaving writeIndex at 11.
            if (firstWrite > 0) {
                System.arraycopy(buffer, start, this.buffer, this.writeIndex % this.buffer.length, firstWrite);
                this.writeIndex += firstWrite;
            }

            if (secondWrite > 0) {
                System.arraycopy(buffer, start + firstWrite, this.buffer, 0, secondWrite);
                this.writeIndex += secondWrite;
            }

            // Before the counters near Integer.MAX_VALUE they are cut to small values with the
            // same slot modulo the length, so the next write and read positions stay in place, and
            // writeIndex stays at least one buffer length.
            if (this.writeIndex > Integer.MAX_VALUE - count) {
                // reset index that avoid overflow
                this.writeIndex = this.writeIndex % this.buffer.length + this.buffer.length;
                readIndex = readIndex % this.buffer.length;
                readCursor = readIndex;
            }
        }
    }
}
