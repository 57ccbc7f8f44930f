package com.nirvana.tools.requestqueue.strategy;

/**
 * Part of the stand-in for the unserved request-queue library (see RequestQueue): where a request
 * runs. THREAD: on a thread of its own, where its callbacks are called too.
 */
public enum ThreadStrategy {
    THREAD
}
