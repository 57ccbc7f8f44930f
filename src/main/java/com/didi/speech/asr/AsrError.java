package com.didi.speech.asr;

/**
 * Errors of the online recogniser, as the "code#message" strings its events carry. The code is
 * the error's type in thousands (1 microphone, 2 network, 3 recording, 4 server), as
 * VoiceClientStatusChangeListener reports them.
 */
public final class AsrError {

    public static final class ErrorMessage {
        public static final String CANNOT_START = "can't start: no microphone permission or no network";

        private ErrorMessage() {
        }
    }

    public static final class Detail {
        public static final String NETWORK_TIMEOUT = "network timeout";
        public static final String NETWORK_FAILURE = "network failure";
        public static final String RESPONSE_PARSE_FAILED = "bad server response: ";

        private Detail() {
        }
    }

    private AsrError() {
    }

    /** "code#message", the code being type * 1000 + 1 (a network error is 2001). */
    public static String buildMessage(int type, String message) {
        return (type * 1000 + 1) + "#" + message;
    }
}
