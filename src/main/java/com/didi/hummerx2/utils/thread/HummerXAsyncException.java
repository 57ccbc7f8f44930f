/*
 * An unchecked exception that HummerXAsyncUtils passes to onRunError when the executor is missing
 * or shut down; every constructor only forwards to RuntimeException.
 */
package com.didi.hummerx2.utils.thread;

/**
 * HummerX异步库的异常类
 */
public class HummerXAsyncException extends RuntimeException {

    public HummerXAsyncException() {
        super();
    }

    public HummerXAsyncException(String message) {
        super(message);
    }

    public HummerXAsyncException(String message, Throwable cause) {
        super(message, cause);
    }

    public HummerXAsyncException(Throwable cause) {
        super(cause);
    }
}
