package com.didi.aoe.core;

/**
 * A model's input or output could not be converted, or its configuration not read.
 */
public class AoeException extends Exception {

    public AoeException(String message) {
        super(message);
    }

    public AoeException(String message, Throwable cause) {
        super(message, cause);
    }
}
