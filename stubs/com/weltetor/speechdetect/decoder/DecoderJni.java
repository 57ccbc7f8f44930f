package com.weltetor.speechdetect.decoder;

/**
 * Stand-in for the speech detector's native word decoder, which can't be had here. It takes the
 * audio it is pushed (closing an utterance on the end flag) but has no model, so it never decodes
 * a word: its result is always empty, and the detectors report nothing. Pushing after stop or
 * destroy is refused (-1).
 */
public final class DecoderJni {

    private static boolean stopped;

    private DecoderJni() {
    }

    public static synchronized int pushData(byte[] data, int length, boolean isEnd) {
        if (stopped || data == null || length < 0 || length > data.length) {
            return -1;
        }
        return 0;
    }

    /** The words decoded since the last reset, as JSON; empty, as nothing is decoded. */
    public static synchronized String getDetectResult() {
        return "";
    }

    public static synchronized void reset() {
        stopped = false;
    }

    public static synchronized void finish() {
    }

    public static synchronized void stop() {
        stopped = true;
    }

    public static synchronized void release() {
        stop();
    }

    public static synchronized void destroy() {
        release();
    }
}
