/*
 * Checked exception carrying only a message; UnInstallException extends it.
 */
package com.didi.thirdpartylogin.base;

public class NetIDCardLoginException extends Exception {
    public NetIDCardLoginException(String msg) {
        super(msg);
    }
}
