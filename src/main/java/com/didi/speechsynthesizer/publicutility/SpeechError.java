package com.didi.speechsynthesizer.publicutility;

/**
 * An error of the speech synthesizer: a numeric code and, when known, a description.
 */
public class SpeechError {

    public int code;

    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public SpeechError(int code) {
        this(code, "");
    }

    @Override
    public String toString() {
        return "SpeechError{code=" + code + ", description=" + description + "}";
    }
}
