package com.didi.sdk.net;

/**
 * Thrown when no registered handler serves a uri's scheme.
 */
public class UnsupportedSchemeException extends RuntimeException {

    public UnsupportedSchemeException(String scheme) {
        super("Unsupported scheme: " + scheme);
    }
}
