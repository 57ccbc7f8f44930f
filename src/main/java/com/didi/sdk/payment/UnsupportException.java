package com.didi.sdk.payment;

/**
 * Thrown when a pay app is missing or too old to pay; the message is the text to show the user.
 */
public class UnsupportException extends Exception {

    public UnsupportException(String message) {
        super(message);
    }
}
