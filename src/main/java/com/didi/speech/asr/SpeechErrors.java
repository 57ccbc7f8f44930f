package com.didi.speech.asr;

/**
 * Error codes of the recognizer's audio path, and the message an IOException carries for them.
 */
public final class SpeechErrors {

    public static final class ErrorCode {
        /** The VAD engine refused audio. */
        public static final int ERROR_VAD_FEED = 3001;
        /** The VAD engine's detect step failed; the engine's (negative) result is added. */
        public static final int ERROR_VAD_DETECT = 3100;
        public static final int ERROR_VAD_RESULT_3 = 3003;
        public static final int ERROR_VAD_RESULT_4 = 3004;
        /** No valid speech was captured. */
        public static final int ERROR_VAD_RESULT_5 = 3005;
        public static final int ERROR_VAD_RESULT_OTHER = 3009;
        /** Reading the VAD engine's output failed; the engine's (negative) result is added. */
        public static final int ERROR_VAD_OUTPUT = 3200;

        private ErrorCode() {
        }
    }

    private SpeechErrors() {
    }

    public static String errorMessage(int code) {
        String what;
        if (code == ErrorCode.ERROR_VAD_FEED) {
            what = "vad feed failed";
        } else if (code == ErrorCode.ERROR_VAD_RESULT_5) {
            what = "no valid speech";
        } else if (code >= ErrorCode.ERROR_VAD_RESULT_3 && code <= ErrorCode.ERROR_VAD_RESULT_OTHER) {
            what = "vad stopped with an error";
        } else if (code < ErrorCode.ERROR_VAD_DETECT && code > ErrorCode.ERROR_VAD_RESULT_OTHER) {
            what = "vad detect failed";
        } else if (code < ErrorCode.ERROR_VAD_OUTPUT && code > ErrorCode.ERROR_VAD_DETECT) {
            what = "vad output failed";
        } else {
            what = "speech error";
        }
        return "#" + code + " " + what;
    }
}
