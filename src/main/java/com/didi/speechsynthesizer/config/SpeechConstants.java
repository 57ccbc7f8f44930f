package com.didi.speechsynthesizer.config;

/**
 * Fixed values of the speech synthesizer: the model assets, the request timeouts and the base
 * that server error numbers are added to.
 */
public final class SpeechConstants {

    /** Asset holding the offline speech model. */
    public static final String TTS_SPEECH_MODLE = "tts/speech_chn_didi";

    /** Asset holding the offline text model. */
    public static final String TTS_TEXT_MODLE = "tts/text_hts_didi.dat";

    /** Where the speech model is read from once it is in place. */
    public static final String TTS_SPEECH_PATH = "/tts/speech_chn_didi";

    /** Milliseconds. */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    /** Milliseconds. */
    public static final int DEFAULT_SO_TIMEOUT = 10000;

    /** A server's err_no n is reported as SERVER_ERROR_START + n. */
    public static final int SERVER_ERROR_START = 5000;

    private SpeechConstants() {
    }
}
