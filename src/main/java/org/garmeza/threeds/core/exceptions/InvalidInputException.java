package org.garmeza.threeds.core.exceptions;

/**
 *  Exception class which will be thrown when a parameter handed to the SDK is missing or invalid.
 */
public final class InvalidInputException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public InvalidInputException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InvalidInputException(String detailMessage) {
        super(detailMessage);
    }
}
