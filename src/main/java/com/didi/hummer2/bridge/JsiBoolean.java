package com.didi.hummer2.bridge;

/** A script boolean. */
public class JsiBoolean implements JsiValue {

    private final boolean value;

    public JsiBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
