/*
 * Unchecked exception that HummerXAsyncUtils passes to onRunError when the executor is missing or
 * shut down.
 */
package com.didi.hummerx.utils.thread;

public class HummerXAsyncException extends RuntimeException {

    public HummerXAsyncException() {
    }

    public HummerXAsyncException(String msg) {
        super(msg);
    }

    public HummerXAsyncException(String msg, Throwable e) {
        super(msg, e);
    }

    public HummerXAsyncException(Throwable throwable) {
        super(throwable);
    }
}
