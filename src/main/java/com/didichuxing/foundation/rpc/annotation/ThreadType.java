package com.didichuxing.foundation.rpc.annotation;

/**
 * Thread that an RPC callback runs on.
 */
public enum ThreadType {
    MAIN,
    WORKER
}
