package com.didi.common.map.model.throwable;

/**
 * Wraps a map failure that a map element can't recover from.
 */
public class MapRuntimeException extends RuntimeException {

    public MapRuntimeException(Throwable cause) {
        super(cause);
    }

    public MapRuntimeException(String message) {
        super(message);
    }
}
