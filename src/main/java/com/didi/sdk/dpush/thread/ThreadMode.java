package com.didi.sdk.dpush.thread;

/**
 * The thread a push data listener is called on; the adapters map it onto the push client's own
 * {@link com.didi.sdk.push.thread.ThreadMode}.
 */
public enum ThreadMode {
    /** The main thread. */
    MAIN,
    /** The push connection's own thread. */
    BACKGROUND,
    /** A thread of the push client's pool. */
    ASYNC
}
