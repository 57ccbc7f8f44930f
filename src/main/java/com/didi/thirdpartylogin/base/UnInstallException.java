/*
 * Subtype of NetIDCardLoginException holding only a message, so handlers catching the parent also
 * catch it.
 */
package com.didi.thirdpartylogin.base;

public class UnInstallException extends NetIDCardLoginException {
    public UnInstallException(String message) {
        super(message);
    }
}
