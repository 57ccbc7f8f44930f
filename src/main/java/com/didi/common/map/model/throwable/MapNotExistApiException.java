package com.didi.common.map.model.throwable;

/**
 * Thrown by a map vendor's adapter for a call that its map doesn't support. Callers catch it and
 * hand it to MapExceptionHandler, so it is unchecked and may also pass through callers that don't.
 */
public class MapNotExistApiException extends RuntimeException {

    public MapNotExistApiException() {
        super();
    }

    public MapNotExistApiException(String message) {
        super(message);
    }
}
