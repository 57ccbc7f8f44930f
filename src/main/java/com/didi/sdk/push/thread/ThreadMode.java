package com.didi.sdk.push.thread;

/**
 * The thread a push listener is called on.
 */
public enum ThreadMode {
    /** The main thread. */
    MAIN,
    /** The push connection's own thread, the one that reads the message. */
    BACKGROUND,
    /** A thread of the push client's pool, one call each. */
    ASYNC
}
