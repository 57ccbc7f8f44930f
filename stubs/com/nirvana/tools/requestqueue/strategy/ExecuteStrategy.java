package com.nirvana.tools.requestqueue.strategy;

/**
 * Part of the stand-in for the unserved request-queue library (see RequestQueue): what a request
 * does while one with the same key runs. USE_PREV: it runs no task and takes that one's outcome.
 */
public enum ExecuteStrategy {
    USE_PREV
}
