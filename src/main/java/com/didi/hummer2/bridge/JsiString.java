package com.didi.hummer2.bridge;

/** A script string. */
public class JsiString implements JsiValue {

    private final String value;

    public JsiString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
