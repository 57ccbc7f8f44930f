package com.didi.dqr;

/**
 * Thrown when contents can't be encoded in the requested format or size.
 */
public class WriterException extends Exception {

    public WriterException() {
    }

    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }
}
