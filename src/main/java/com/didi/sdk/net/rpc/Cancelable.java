package com.didi.sdk.net.rpc;

/**
 * 用于取消RPC调用的相关操作。
 */
public interface Cancelable {

    /**
     * 取消某次RPC调用。
     * 
     * @param reference
     *            目标RPC调用的引用
     */
    public void cancel(Object reference);
}
