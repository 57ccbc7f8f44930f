package com.sdk.address.address;

/**
 * Thrown by the address api when a caller's parameters can't make a request (no param, no
 * target address, no token).
 */
public class AddressException extends Exception {

    public AddressException(String message) {
        super(message);
    }
}
