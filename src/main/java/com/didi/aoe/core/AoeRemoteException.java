package com.didi.aoe.core;

/**
 * A model failed in the process that runs it: loading, running or closing.
 */
public class AoeRemoteException extends Exception {

    public AoeRemoteException(String message) {
        super(message);
    }

    public AoeRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
