package com.didi.speechsynthesizer.publicutility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

/**
 * Byte and network helpers of the synthesizer's server replies.
 */
public final class ServerCommonUtility {

    /** The engine's PCM: 16 kHz, mono, 16-bit little-endian. */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private ServerCommonUtility() {
    }

    /**
     * First index at or after from where pattern starts in data, or -1.
     */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] copyBytesOfRange(byte[] data, int start, int end) {
        return Arrays.copyOfRange(data, start, end);
    }

    /**
     * The PCM with a RIFF/WAVE header in front, so that a media player can play it as a .wav.
     */
    public static byte[] addCAFHeaderForPCMData(byte[] pcm) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] out = new byte[44 + pcm.length];
        putAscii(out, 0, "RIFF");
        putLE(out, 4, 36 + pcm.length, 4);
        putAscii(out, 8, "WAVE");
        putAscii(out, 12, "fmt ");
        putLE(out, 16, 16, 4);
        putLE(out, 20, 1, 2);
        putLE(out, 22, CHANNELS, 2);
        putLE(out, 24, SAMPLE_RATE, 4);
        putLE(out, 28, byteRate, 4);
        putLE(out, 32, CHANNELS * BITS_PER_SAMPLE / 8, 2);
        putLE(out, 34, BITS_PER_SAMPLE, 2);
        putAscii(out, 36, "data");
        putLE(out, 40, pcm.length, 4);
        System.arraycopy(pcm, 0, out, 44, pcm.length);
        return out;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void putAscii(byte[] out, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            out[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putLE(byte[] out, int at, int value, int size) {
        for (int i = 0; i < size; i++) {
            out[at + i] = (byte) (value >> (8 * i));
        }
    }
}
