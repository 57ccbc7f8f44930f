package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.concurrent.Callable;

/**
 * Part of the stand-in for the unserved request-queue library (see RequestQueue): a task to run,
 * the key under which equal requests are one, how it runs, its timeout in ms, and its result's
 * type (a result of another type is a failure).
 */
public abstract class Request<T> {
    final Callback<T> callback;
    final Callable<? extends T> task;
    final ThreadStrategy threadStrategy;
    final ExecuteStrategy executeStrategy;
    final CallbackStrategy callbackStrategy;
    final long timeout;
    final Class<T> resultType;

    protected Request(Callback<T> callback, Callable<? extends T> task, ThreadStrategy threadStrategy,
            ExecuteStrategy executeStrategy, CallbackStrategy callbackStrategy, long timeout, Class<T> resultType) {
        this.callback = callback;
        this.task = task;
        this.threadStrategy = threadStrategy;
        this.executeStrategy = executeStrategy;
        this.callbackStrategy = callbackStrategy;
        this.timeout = timeout;
        this.resultType = resultType;
    }

    /** Requests with the same key while one runs are one request. */
    public abstract String getKey();
}
