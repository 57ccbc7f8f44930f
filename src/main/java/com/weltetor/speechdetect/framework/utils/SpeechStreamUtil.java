/*
 * Converts between 16-bit little-endian PCM bytes and shorts, and fills buffers from an
 * AudioRecord or InputStream by looping on partial reads. The three read helpers use the same
 * loop: request the remaining length, stop on a negative result, pause 5 ms after each read, and
 * return the total gathered. That total can be less than requested.
 */
package com.weltetor.speechdetect.framework.utils;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechStreamUtil {

    /**
     * An odd trailing byte is dropped, so 5 bytes give 2 samples. Bytes 0x34, 0x12 become the
     * sample 0x1234.
     */
    public static short[] bytesToShorts(byte[] data) {
        short[] audio = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audio);
        return audio;
    }

    public static final int readRecordFully(AudioRecord stream, byte[] buffer, int offset, int length) throws IOException {
        if (length < 0)
            throw new IndexOutOfBoundsException();
        int readTotal = 0;
        // Only a negative read ends the loop early. A read of 0 sleeps and retries, so the call
        // keeps waiting until length bytes arrive. A length of 0 returns 0 without reading.
        while (readTotal < length) {
            final int read = stream.read(buffer, offset + readTotal, length - readTotal);
            if (read < 0)
                break;
            SystemClock.sleep(5);
            readTotal += read;
        }
        return readTotal;
    }

    public static final int readStreamFully(InputStream stream, byte[] buffer, int offset, int length) throws IOException {
        if (length < 0)
            throw new IndexOutOfBoundsException();
        int readTotal = 0;
        // Same loop as readRecordFully: it waits through 0-byte reads and returns a short count
        // only after end of stream.
        while (readTotal < length) {
            final int read = stream.read(buffer, offset + readTotal, length - readTotal);
            if (read < 0)
                break;
            SystemClock.sleep(5);
            readTotal += read;
        }
        return readTotal;
    }

    public static final int readStreamBlocking(InputStream stream, byte[] buffer, int offset, int length) throws IOException {
        if (length < 0)
            throw new IndexOutOfBoundsException();
        int readTotal = 0;
        while (readTotal < length) {
            final int read = stream.read(buffer, offset + readTotal, length - readTotal);
            if (read < 0)
                break;

            SystemClock.sleep(5);

            readTotal += read;
        }
        return readTotal;
    }

    /**
     * Inverse of bytesToShorts. Each sample is written low byte first, so 0x1234 becomes 0x34,
     * 0x12, and the output is twice as long as the input.
     */
    public static byte[] shortsToBytes(short[] data) {
        int N = data.length;
        byte[] newBuf = new byte[N << 1];
        for (int i = 0; i < N; i++) {
            byte low = (byte) (0x00FF & data[i]);
            byte high = (byte) ((0xFF00 & data[i]) >> 8);
            newBuf[i * 2] = low;
            newBuf[i * 2 + 1] = high;
        }
        return newBuf;
    }
}
