package org.garmeza.threeds.core.exceptions;

/**
 *  Exception class which will be thrown when the SDK is already initialized.
 */

public final class SDKAlreadyInitializedException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public SDKAlreadyInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
