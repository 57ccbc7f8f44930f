package com.nirvana.tools.requestqueue;

/**
 * Part of the stand-in for the unserved request-queue library (see RequestQueue): a request's
 * outcome, its task's result or what made it fail (the task's error, or a timeout).
 */
public interface Callback<T> {
    void onResult(T result);

    void onFailed(Throwable error);
}
