/*
 * Process-wide singleton that posts work to the main thread through one Handler on the main Looper
 * and runs background work on a fixed pool of five threads.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DidipayThreadUtil {

    /**
     * Holder idiom: the JVM creates instance once, when SingleHolder is first initialised on the
     * first getInstance call.
     */
    public static class SingleHolder {
        public static final DidipayThreadUtil instance = new DidipayThreadUtil();

        public static DidipayThreadUtil getInstance() {
            return instance;
        }
    }


    public static DidipayThreadUtil getInstance() {
        return DidipayThreadUtil.SingleHolder.getInstance();
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Object lock = new Object();

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    public boolean postToMain(Runnable r) {
        return null == this.mainHandler?false:this.mainHandler.post(r);
    }

    /**
     * The value goes to Handler.postDelayed, so it is a delay in milliseconds from now; false
     * means the message couldn't be queued.
     */
    public boolean postDelayed(Runnable r, long uptimeMills) {
        return null == this.mainHandler?false:this.mainHandler.postDelayed(r, uptimeMills);
    }

    /**
     * Removes any pending posts of r before posting it again with the given delay.
     */
    public boolean replacePostDelayed(Runnable r, long uptimeMills) {
        if(null == this.mainHandler) {
            return false;
        } else {
            this.mainHandler.removeCallbacks(r);
            return this.mainHandler.postDelayed(r, uptimeMills);
        }
    }

    public void removeCallback(Runnable r) {

        if(this.mainHandler != null) {
            this.mainHandler.removeCallbacks(r);
        }
    }

    public Executor executor = Executors.newFixedThreadPool(5);

    private DidipayThreadUtil() {
    }

    public void execute(Runnable command) {
        if(this.executor != null) {
            // When all five threads are busy, tasks wait in the pool's queue instead of being
            // rejected.
            this.executor.execute(command);
        }
    }

}
