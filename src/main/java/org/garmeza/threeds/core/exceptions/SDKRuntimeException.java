package org.garmeza.threeds.core.exceptions;

/**
 *  Exception class which will be thrown when the SDK fails while it runs; it carries the SDK's
 *  error code.
 */
public final class SDKRuntimeException extends RuntimeException {

    private final String errorCode;

    /**
     * Unchecked, so callers need not declare it.
     */
    public SDKRuntimeException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
