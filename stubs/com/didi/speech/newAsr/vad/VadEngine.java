package com.didi.speech.newAsr.vad;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native voice activity detection engine, which can't be had here. It does a
 * plain energy check on 16 kHz 16-bit little-endian PCM: detect() gives 0 before speech, 1 once a
 * frame is loud enough, 2 after enough quiet following speech (or at the end of input), and 5
 * when the input ends with no speech at all. Audio from the start of speech on is passed to
 * readOutput().
 */
public final class VadEngine {

    private static final VadEngine INSTANCE = new VadEngine();

    private static final int BYTES_PER_SECOND = 16000 * 2;

    private int energyThreshold = 500;
    private int endSilenceBytes = BYTES_PER_SECOND * 800 / 1000;

    private int state;
    private int silentBytes;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private byte[] pending = new byte[0];
    private int pendingOffset;

    private VadEngine() {
    }

    public static VadEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Optional properties: "vad_threshold" (RMS of a speech frame), "vad_end_ms" (quiet that ends
     * speech).
     */
    public synchronized void init(JSONObject properties) {
        if (properties != null) {
            energyThreshold = properties.optInt("vad_threshold", energyThreshold);
            endSilenceBytes = BYTES_PER_SECOND / 1000 * properties.optInt("vad_end_ms", endSilenceBytes * 1000 / BYTES_PER_SECOND);
        }
    }

    public synchronized void prepare() {
        state = 0;
        silentBytes = 0;
        output.reset();
        pending = new byte[0];
        pendingOffset = 0;
    }

    public synchronized void exit() {
        prepare();
    }

    /**
     * Takes one piece of audio; null marks the end of the input. Returns 0.
     */
    public synchronized int feed(byte[] pcm) {
        if (pcm == null) {
            state = state == 1 ? 2 : (state == 0 ? 5 : state);
            return 0;
        }
        if (state >= 2) {
            return 0;
        }
        boolean loud = rms(pcm) >= energyThreshold;
        if (state == 0 && loud) {
            state = 1;
        }
        if (state == 1) {
            output.write(pcm, 0, pcm.length);
            silentBytes = loud ? 0 : silentBytes + pcm.length;
            if (silentBytes >= endSilenceBytes) {
                state = 2;
            }
        }
        return 0;
    }

    public synchronized int detect() {
        return state;
    }

    /**
     * Copies speech audio not yet read into buffer; 0 when there is none.
     */
    public synchronized int readOutput(byte[] buffer, int length) {
        if (pendingOffset >= pending.length) {
            pending = output.toByteArray();
            pendingOffset = 0;
            output.reset();
        }
        int n = Math.min(length, pending.length - pendingOffset);
        System.arraycopy(pending, pendingOffset, buffer, 0, n);
        pendingOffset += n;
        return n;
    }

    private static double rms(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / samples);
    }
}
