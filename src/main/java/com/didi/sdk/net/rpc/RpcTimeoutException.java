/*
 * Checked exception recording the timeout that ran out, with an optional message; the unit of the
 * value is not fixed here.
 */
package com.didi.sdk.net.rpc;

public class RpcTimeoutException extends Exception {

    private static final long serialVersionUID = 5695271592555425305L;

    private final long mTimeout;

    public RpcTimeoutException(long timeout) {
        super();
        mTimeout = timeout;
    }

    public RpcTimeoutException(long timeout, String detailMessage) {
        super(detailMessage);
        mTimeout = timeout;
    }

    public long getTimeout() {
        return mTimeout;
    }
}
