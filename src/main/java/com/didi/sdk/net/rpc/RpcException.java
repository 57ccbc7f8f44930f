/*
 * Checked exception for RPC failures that carries an integer error code; every constructor chains
 * to the three-argument one, and those without a code argument store UNKNOWN (-1).
 */
package com.didi.sdk.net.rpc;

public class RpcException extends Exception {

    private final static long serialVersionUID = 5086949316427458175L;
    
    public final static int UNKNOWN = -1;
    
    private final int mCode;

    public RpcException() {
        this(UNKNOWN, null, null);
    }

    public RpcException(String detailMessage, Throwable throwable) {
        this(UNKNOWN, detailMessage, throwable);
    }
    
    public RpcException(String detailMessage) {
        this(UNKNOWN, detailMessage, null);
    }
    
    public RpcException(Throwable throwable) {
        this(UNKNOWN, null, throwable);
    }
    
    public RpcException(int code, String detailMessage) {
        this(code, detailMessage, null);
    }
    
    public RpcException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mCode = code;
    }

    /**
     * Returns -1 for every constructor that takes no code, so callers can't tell that default from
     * an explicit -1.
     */
    public int getErrorCode() {
        return mCode;
    }
}
