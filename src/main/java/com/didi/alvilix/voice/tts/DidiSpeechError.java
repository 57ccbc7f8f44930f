/*
 * Adapts the synthesizer library's error class to this package's SpeechError interface, exposing
 * its code and description.
 */
package com.didi.alvilix.voice.tts;

/**
 * 语音合成返回的错误对象
 */
public class DidiSpeechError extends com.didi.speechsynthesizer.publicutility.SpeechError implements SpeechError {

    public DidiSpeechError(int code, String description) {
        super(code, description);
    }

    public DidiSpeechError(int code) {
        super(code);
    }

    /**
     * Copies both fields from the library error; a null argument throws NullPointerException.
     */
    public DidiSpeechError(com.didi.speechsynthesizer.publicutility.SpeechError error) {
        this(error.code, error.description);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return description;

    }
}
