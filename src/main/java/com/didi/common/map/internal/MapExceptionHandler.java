/*
 * Static hooks that receive MapNotExistApiException, the exception most delegate methods declare;
 * the handle variant may rethrow it.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Map exception handler
 *
 */
public class MapExceptionHandler {

    public static void handleNotExistException(MapNotExistApiException e) throws MapNotExistApiException {
    }

    public static void logNotExistException(MapNotExistApiException e){

    }
}
