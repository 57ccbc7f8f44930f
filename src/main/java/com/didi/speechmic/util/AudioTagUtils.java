/*
 * Turns raw 16-bit PCM bytes into native-order samples and reports whether a buffer holds too few
 * loud samples to count, returning a flag rather than the count.
 */
package com.didi.speechmic.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioTagUtils {
    public static final String PEAK_TOGGLE_KEY = "Android_audio_peak_param_share_toggle";
    public static final String PEAK_VALUE_KEY = "maxPeakValue";
    public static final String PEAK_NUM_KEY = "maxPeakNum";

    public static short[] toShortArray(byte[] src) {
        //copy all data
        int length = src.length;
        ByteBuffer bb = ByteBuffer.allocate(length);
        bb.order(ByteOrder.nativeOrder());
        bb.put(src);
        ((Buffer) bb).clear();
        // An odd trailing byte is dropped because length >> 1 rounds down; the clear() above
        // rewinds the position to zero, so the short view starts at byte 0.
        short[] dst = new short[length >> 1];
        bb.asShortBuffer().get(dst);
        return dst;
    }

    // Returns -1 for invalid input, 1 if fewer samples than isIgnorePeak exceed hholdPeak, otherwise 0.
    public static int countPeaks(byte[] inBuffer, int inSize, int hholdPeak, int isIgnorePeak) {
        if (inBuffer == null || inSize < 0 || inSize % 2 == 1) {
            return -1;
        }
        // The whole buffer is converted, but only the first inSize / 2 samples are read, so inSize
        // must not exceed inBuffer.length.
        short[] shortBuffer = toShortArray(inBuffer);
        if (inSize == 0) {
            return 0;
        }
        int totalSample = inSize / 2;
        int maxPeakNum = 0;
        for (int i = 0; i < totalSample; i++) {
            // The comparison is signed. With hholdPeak 2000, samples 3000 and -4000 give a count
            // of 1, and with isIgnorePeak 2 the method returns 1.
            if (shortBuffer[i] > hholdPeak) {
                maxPeakNum++;
            }
        }
        if (maxPeakNum < isIgnorePeak) {
            return 1;
        }
        return 0;
    }
}
