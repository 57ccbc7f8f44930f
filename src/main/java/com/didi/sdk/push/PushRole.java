package com.didi.sdk.push;

/**
 * Who the connection is for; the server tells apps apart by it.
 */
public enum PushRole {
    PSNGER(1);

    private final int value;

    PushRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
