package com.nirvana.tools.requestqueue.strategy;

/**
 * Part of the stand-in for the unserved request-queue library (see RequestQueue): who hears an
 * outcome. LIST: the callback of every request that waited on it, in the order they came.
 */
public enum CallbackStrategy {
    LIST
}
