package com.didichuxing.omega.sdk.analysis;

import android.app.Application;

import com.didichuxing.omega.sdk.Omega;

/**
 * Starts Omega off the calling thread: the init (the device id, the record file, the page
 * listener) runs on a worker thread of its own, once.
 */
public class AsyncWorker {
    private static boolean started;

    public static synchronized void doAsyncInit(Application application) {
        if (started || application == null) {
            return;
        }
        started = true;
        Thread worker = new Thread(() -> Omega.init(application), "OmegaSDK.AsyncInit");
        worker.setDaemon(true);
        worker.start();
    }
}
