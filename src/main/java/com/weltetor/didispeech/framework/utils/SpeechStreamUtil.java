package com.weltetor.didispeech.framework.utils;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Voice stream tool class<br/><br/>
 * <b>Used for reading audio stream data and processing stream data</b><br/>
 */
public class SpeechStreamUtil {

    /**
     * Converting bytes to Short arrays in LITTLE_ENDIAN order
     */
    public static short[] bytesToShortsLE(final byte[] bytes) {
        // An odd trailing byte is dropped; 5 bytes give 2 samples.
        final short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * The first length bytes are converted into a Short array in LITTLE_ENDIAN order
     */
    public static short[] bytesToShorts(final byte[] bytes, final int length) {
        final short[] shorts = new short[length / 2];
        // length must not be larger than bytes.length, or wrap throws.
        ByteBuffer.wrap(bytes, 0, length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * Compute the speaking volume
     *
     * The input value is 16-bit little-endian pcm data
     * and the output value is between 0 and 1
     */
    static final int volumeIndex = 512;
    static final double volumeMax = 5000;
    public static float computeVolume(final byte[] bytes) {
        // too little data
        if (bytes == null || bytes.length <= 10) {
            return 0;
        }

        // shorts audio data
        final short[] audioShorts = bytesToShortsLE(bytes);

        // calculate the sum of squares of every other sample
        int count = 0;
        double sum = 0;
        // Takes every other sample and at most 512, i.e. only the start of the chunk.
        final int volumeLength = Math.min(audioShorts.length / 2, volumeIndex);

        // no samples to compute
        if (volumeLength <= 0) {
            return 0;
        }

        for (int i = 0; i < volumeLength; i++) {
            int pos = i * 2;
            // The short product is promoted to int, so 32767 squared fits with no overflow.
            sum += audioShorts[pos] * audioShorts[pos];
            count++;
        }

        // calculate the average value
        float volume = (float) (Math.sqrt(sum / count) / volumeMax);

        // Limit the maximum value
        if (volume > 1) {
            volume = 1;
        }

        return volume;
    }

    /**
     * [AudioRecord] reads until byteCount bytes are read or the read fails
     */
    public static final int readAudioRecordFully(final AudioRecord audioRecord, final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
        if (byteCount < 0) {
            throw new IndexOutOfBoundsException();
        }
        int bytesRead = 0;
        while (bytesRead < byteCount) {
            // A read of 0 loops again after the 5 ms sleep, so a recorder that keeps returning 0
            // never stops the loop.
            int read = audioRecord.read(buffer, byteOffset + bytesRead, byteCount - bytesRead);
            if (read < 0) {
                break;
            }
            // The short sleep paces polling; each loop iteration adds at least 5 ms.
            SystemClock.sleep(5);
            bytesRead += read;
        }
        return bytesRead;
    }

    /**
     * [InputStream] reads until byteCount bytes are read, the stream ends or an IO error occurs
     */
    public static final int readStreamUpTo(final InputStream audioStream, final byte[] buffer, final int byteOffset, final int byteCount) {
        int bytesRead = 0;
        while (bytesRead < byteCount) {
            try {
                final int read = audioStream.read(buffer, byteOffset + bytesRead, byteCount - bytesRead);
                // A stream that keeps returning 0 keeps this loop going as well.
                if (read < 0) {
                    break;
                }
                SystemClock.sleep(5);
                bytesRead += read;
            } catch (IOException e) {
                SpeechLogger.error(" Io read is error==" + e.getMessage());
                break;
            }
        }
        return bytesRead;
    }

    /**
     * [InputStream] reads until byteCount bytes are read or the stream ends
     */
    public static final int readInputStreamFully(final InputStream audioStream, final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
        if (byteCount < 0) {
            throw new IndexOutOfBoundsException();
        }
        int bytesRead = 0;
        while (bytesRead < byteCount) {
            //read data reads until the end
            final int read = audioStream.read(buffer, byteOffset + bytesRead, byteCount - bytesRead);
            if (read < 0) {
                break;
            }
            SystemClock.sleep(5);
            bytesRead += read;
        }
        return bytesRead;
    }
}
