package com.didichuxing.omega.sdk.common.threadpool;

/**
 * A task that runs off the caller's thread: start() hands it to a thread of its own, named after
 * the task's class.
 */
public abstract class ThreadTaskObject implements Runnable {

    public void start() {
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }
}
