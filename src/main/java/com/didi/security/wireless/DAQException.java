package com.didi.security.wireless;

/**
 * A failure of the wireless security module, with its error code ({@link InitErrorCode}).
 */
public class DAQException extends Exception {
    private final int code;

    public DAQException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
