package com.didichuxing.tracklib;

/**
 * The country the driver works in, sent to the server by its code.
 */
public enum Country {
    CHINA("CN");

    private final String code;

    Country(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
