/*
 * Unchecked exception for a rejected response, carrying the HTTP status and body both as fields
 * and inside the message text.
 */
package org.garmeza.threeds.core.exceptions;

/**
 *  Exception class which will be thrown when an invalid response is received.
 */

public final class ErrorResponseException extends RuntimeException {
    private int httpStatus;
    private String responseContent;

    public ErrorResponseException(int httpStatus, String responseContent) {
        // Chains to the message constructor first, as Java requires, then stores both values; the
        // message-only constructor leaves status 0 and content null.
        this("Received invalid response. HTTP Status:" + httpStatus + " . Response content: " + responseContent);
        this.httpStatus = httpStatus;
        this.responseContent = responseContent;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public ErrorResponseException(String msg) {
        super(msg);
    }
}
