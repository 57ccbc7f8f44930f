package com.didi.sdk.net.rpc.annotation;

/**
 * <p>
 * Thread type for TargetThread annotation.
 * </p>
 */
public enum ThreadType {

    /**
     * Default used by TargetThread when no value is given.
     */
    MAIN,

    CHILD,

    WORKER;

}
