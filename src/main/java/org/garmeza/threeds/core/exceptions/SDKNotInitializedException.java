package org.garmeza.threeds.core.exceptions;

/**
 *  Exception class which will be thrown when the SDK is not initialized.
 */

public final class SDKNotInitializedException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public SDKNotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
